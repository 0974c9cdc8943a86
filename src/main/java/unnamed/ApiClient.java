/*
 * Sends API calls over OkHttp to a server that takes api and method names in the query string plus
 * a data payload, either as a form or as JSON, synchronously or through callbacks. Each request
 * gets its client from getClient. getClient creates one dispatcher and one cookie jar on first
 * use, stores them in static fields, and reuses one client per Timeout bucket from the clients
 * map, so those clients share cookies and request limits. Signed calls go through
 * addSecureHeaders, which serializes the already attached body through requestBodyBytes and adds
 * timestamp and key headers before the call is made. Text responses are decoded in the charset
 * from Content-Type, falling back to UTF-8, and can optionally be inflated first.
 */
package unnamed;

import android.os.Build;

import com.belroto.meb.asynctask.webservice.GenerateSecretKeyException;
import com.belroto.meb.asynctask.webservice.OkHttpClientHelperKt;
import com.belroto.meb.asynctask.webservice.Status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import okhttp3.*;
import okio.Buffer;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Media type for the body that postJsonWithTimeout sends.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * 15000 ms. When passed to getClient it maps back to the Default bucket.
     */
    public static final int DEFAULT_TIMEOUT = Timeout.Default.value;
    /**
     * Created on the first getClient call with limits of 128 requests in total and 16 per host.
     * Every client built through getClient shares it, so these limits apply across all timeout
     * buckets together.
     */
    public static Dispatcher dispatcher = null;
    /**
     * Created lazily like the dispatcher and shared by all cached clients, so a cookie set on one
     * client is also sent by the others.
     */
    public static InMemoryCookieJar cookieJar = null;
    /**
     * Keyed by timeout bucket, so it holds at most three clients.
     */
    public static Map<Timeout, OkHttpClient> clients = new HashMap<>();

    /**
     * Reads the body as plain text, with no inflation and no signature.
     */
    public static String requestString(String url, String api, String method, JSONObject json, int timeout) {
        return requestString(url, api, method, json, timeout, false, null);
    }

    public static String requestString(String url, String api, String method, JSONObject json, int timeout, boolean isGzipResponse) {
        return requestString(url, api, method, json, timeout, isGzipResponse, null);
    }

    /**
     * Sends the form request synchronously and returns the response body as text,
     * or an empty string when there is no response or body.
     */
    public static String requestString(String url, String api, String method, JSONObject json, int timeout, boolean isGzipResponse, String signKey) {
        Response response;
        try {
            // sendPost returns null only on an IO failure. It returns the response for any HTTP
            // status, so an error page body is read here as if it were a result.
            response = sendPost(url, api, method, json, timeout, signKey);
        } catch (GenerateSecretKeyException e) {
            ErrorLogger.logException("Invalid Sign Request: api=" + api + " method=" + method, e);
            // When signing fails, the caller gets a status string instead of a response body, so
            // the return value is text in both cases.
            return StringResources.fromStatus(Status.getNetworkExceptionStatus(e));
        }
        if (response == null) {
            return "";
        }
        ResponseBody responseBody = response.body();

        if (responseBody == null) {
            return "";
        }

        MediaType contentType = responseBody.contentType();
        // charset() returns null when Content-Type has no charset parameter, and the next check
        // covers that case.
        Charset charset = contentType != null ? contentType.charset() : Charset.forName("UTF-8");
        if (charset == null) {
            charset = Charset.forName("UTF-8");
        }
        InputStream stream = null;
        String responseStr = "";

        try {
            // Inflater(false) expects deflate data wrapped in a zlib header and checksum.
            stream = isGzipResponse ? new InflaterInputStream(responseBody.byteStream(), new Inflater(false)) : responseBody.byteStream();

            // readLine drops line terminators, so a multi-line body comes back joined; for
            // example, "a\nb" becomes "ab".
            BufferedReader in = new BufferedReader(new InputStreamReader(stream, charset), 8 * 1024);
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                responseStr += inputLine;
            }
        } catch (IOException e) {
            // After a read error, whatever text was read before the failure is returned, which may
            // be empty.
            e.printStackTrace();
        } finally {
            // Closing the body releases the connection, and the reader needs no separate close.
            responseBody.close();
        }
        return responseStr;
    }

    public static void enqueueRequest(String url, String api, String method, JSONObject json, int timeout, final boolean isGzipResponse, final boolean isJsonAsRequestBody, final StringCallback callback) {
        // Calls the signing variant with no key, so no security headers are added.
        enqueueRequestWithSign(url, api, method, json, timeout, isGzipResponse, isJsonAsRequestBody, null, callback);
    }

    /**
     * Sends the request asynchronously, either as a JSON body or as a form,
     * and signs it when a key is given.
     */
    public static void enqueueRequestWithSign(String url, String api, String method, JSONObject json, int timeout, final boolean isGzipResponse, final boolean isJsonAsRequestBody, String signKey, final StringCallback callback) {
        OkHttpClient okHttpClient = getClient(timeout);
        // json must not be null, because toString is called on it unconditionally.
        String jsonStr = json.toString();
        AppLogger.log(method + " request: " + jsonStr);
        RequestBody formBody;
        if (isJsonAsRequestBody) {
            // Built by string concatenation: api and method go in unescaped and data goes in as
            // raw JSON. For example, api user, method get and data {"id":1} give {"api":
            // "user","method": "get","data": {"id":1}}.
            formBody = RequestBody.create(MediaType.get("application/json"),
                    "{\"api\": \"" + api + "\"," +
                            "\"method\": \"" + method + "\"," +
                            "\"data\": " + jsonStr + "}");
        } else {
            formBody = new FormBody.Builder()
                    .add("api", api)
                    .add("method", method)
                    .add("data", jsonStr)
                    .build();
        }
        Request.Builder reqBuilder = new Request.Builder();
        // api and method are repeated in the query string without URL encoding.
        reqBuilder.url(url + "?api=" + api + "&method=" + method);
        reqBuilder.post(formBody);

        // The body must already be on the builder at this point, because addSecureHeaders hashes
        // the body it finds there.
        if (signKey != null) {
            try {
                addSecureHeaders(reqBuilder, signKey, api + "_" + method);
            } catch (GenerateSecretKeyException e) {
                ErrorLogger.logException("Invalid Sign Request: api=" + api + " method=" + method, e);
                // The call is never sent, and the callback's failure runs synchronously on the
                // caller's thread.
                callback.onFailure(e);
                return;
            }
        }
        Call call = okHttpClient.newCall(reqBuilder.build());
        // Both callbacks below run on OkHttp dispatcher threads, not on the thread that enqueued
        // the call.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful covers status codes 200 to 299 only.
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();

                    if (responseBody == null) {
                        callback.onFailure(new IOException("Connection Failure null body"));
                        return;
                    }

                    MediaType contentType = responseBody.contentType();
                    Charset charset = contentType != null ? contentType.charset() : Charset.forName("UTF-8");
                    if (charset == null) {
                        charset = Charset.forName("UTF-8");
                    }
                    InputStream stream = null;
                    String responseStr = "";

                    try {
                        stream = isGzipResponse ? new InflaterInputStream(responseBody.byteStream(), new
                                Inflater(false)) : responseBody.byteStream();

                        BufferedReader in = new BufferedReader(new InputStreamReader(stream, charset), 8 * 1024);
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            responseStr += inputLine;
                        }
                        // The callback runs before the finally block, so the body is still open
                        // while it runs.
                        callback.onResponse(responseStr);
                    } catch (IOException e)

                    {
                        callback.onFailure(e);
                        e.printStackTrace();
                    } finally {
                        responseBody.close();
                    }
                } else {
                    // The status code stays readable after close because it is held by the
                    // Response, not by the body.
                    response.close();
                    callback.onFailure(new IOException("Connection Failure response code = " + response.code()));
                }
            }
        });
    }

    /**
     * Limits concurrent asynchronous calls to maxRequests overall and maxRequestsPerHost per host;
     * further calls wait in the dispatcher's queue.
     */
    public static Dispatcher newDispatcher(int maxRequests, int maxRequestsPerHost) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(maxRequests);
        dispatcher.setMaxRequestsPerHost(maxRequestsPerHost);
        return dispatcher;
    }

    public static OkHttpClient.Builder createClientBuilder(int timeout, int maxRequests, int maxRequestsPerHost, InMemoryCookieJar cookieJar) {
        // Uses a new dispatcher rather than the shared static one.
        return buildClientBuilder(timeout, newDispatcher(maxRequests, maxRequestsPerHost), cookieJar);
    }

    public static OkHttpClient.Builder buildClientBuilder(int timeout, Dispatcher dispatcher, InMemoryCookieJar cookieJar) {
        OkHttpClient.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pinning accepts the gateway host only when the SHA-256 of some certificate's public
            // key in its chain matches one of these pins. Other hosts are not pinned.
            final CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("gateway.shop.example", "sha256/aHM9VCgVMNGYLUifNBQTLaABZv/OmxhIotZjotI2raY=")
                    .add("gateway.shop.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                    .add("gateway.shop.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();
            builder = new OkHttpClient.Builder().certificatePinner(certificatePinner);
        } else {
            // older Android versions get the handshake workaround instead of certificate pinning
            builder = OkHttpClientHelperKt.applyFixHandshakeExceptionForOldAndroid(new OkHttpClient.Builder());
        }
        // Each phase has its own timeout in milliseconds, so a whole call can take longer than the
        // timeout value.
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.dispatcher(dispatcher);
        builder.cookieJar(cookieJar);
        return builder;
    }

    /**
     * Plain GET at the default timeout, with no signing or inflation.
     */
    public static void getStringAsync(final String url, final StringCallback callback) {
        OkHttpClient okHttpClient = getClient(DEFAULT_TIMEOUT);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr;
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    try {
                        // string() decodes using the Content-Type charset, falls back to UTF-8,
                        // and closes the body.
                        responseStr = responseBody != null ? responseBody.string() : "";
                    } catch (IOException e) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onResponse(responseStr);
                } else {
                    response.close();
                    int code = response.code();
                    // Groups the status into a message type: 404 gives client error, 503 gives
                    // server error, and 304 gives response code.
                    if (code >= 400 && code < 500)
                        callback.onFailure(new IOException("Connection Failure client error = " + response.code()));
                    else if (code >= 500 && code < 600)
                        callback.onFailure(new IOException("Connection Failure server error = " + response.code()));
                    else
                        callback.onFailure(new IOException("Connection Failure response code = " + response.code()));
                }
            }
        });
    }

    public static void getBytesAsync(final String url, final BytesCallback callback) {
        OkHttpClient okHttpClient = getClient(DEFAULT_TIMEOUT);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] responseBytes;
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    try {
                        // A missing body is reported as an empty array, not as a failure.
                        responseBytes = responseBody != null ? responseBody.bytes() : new byte[0];
                    } catch (IOException e) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onResponse(responseBytes);
                } else {
                    response.close();
                    int code = response.code();
                    // Uses the same status grouping as getStringAsync.
                    if (code >= 400 && code < 500)
                        callback.onFailure(new IOException("Connection Failure client error = " + response.code()));
                    else if (code >= 500 && code < 600)
                        callback.onFailure(new IOException("Connection Failure server error = " + response.code()));
                    else
                        callback.onFailure(new IOException("Connection Failure response code = " + response.code()));
                }
            }
        });
    }

    public static OkHttpClient getClient(int timeout) {
        if (dispatcher == null) {
            dispatcher = newDispatcher(128, 16);
        }

        if (cookieJar == null) {
            cookieJar = new InMemoryCookieJar();
        }

        // Rounds the timeout up to a bucket. For example, 10000 gives Default, so the client is
        // built with 15000 ms, not 10000.
        Timeout timeoutData = Timeout.fromValue(timeout);

        return getOrCreateClient(timeoutData, dispatcher, cookieJar);
    }

    // One client is cached per timeout class.
    public static OkHttpClient getOrCreateClient(Timeout timeout, Dispatcher dispatcher, InMemoryCookieJar cookieJar) {
        // The lookup uses only the bucket, so the dispatcher and cookieJar arguments matter only
        // when a bucket's client is first built.
        OkHttpClient okHttpClient = clients.get(timeout);
        if (okHttpClient == null) {
            OkHttpClient.Builder clientBuilder = buildClientBuilder(timeout.value, dispatcher, cookieJar);
            okHttpClient = clientBuilder.build();
            clients.put(timeout, okHttpClient);
        }

        return okHttpClient;
    }

    public static String postJson(String url, JSONObject json) {
        return postJsonWithTimeout(url, json, DEFAULT_TIMEOUT);
    }

    /**
     * Returns the body text, or null when the status is not 2xx or the call throws an IOException.
     */
    public static String postJsonWithTimeout(String url, JSONObject json, int timeout) {
        OkHttpClient client = getClient(timeout);

        String response = null;

        try {
            // A null json sends an empty body that is still labelled as JSON.
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json != null ? json.toString() : "");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(body);
            Call call = client.newCall(requestBuilder.build());
            Response res = call.execute();
            if (res.isSuccessful()) {
                // string() consumes and closes the body.
                response = res.body().string();
            } else {
                res.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * The caller owns the returned response and must close it, which requestString does by closing
     * its body. The result is null on an IO failure, and any HTTP status is returned.
     */
    public static Response sendPost(String url, String api, String method, JSONObject json, int timeout, String signKey) throws GenerateSecretKeyException {
        OkHttpClient okHttpClient = getClient(timeout);

        Response response;
        try {
            FormBody body = new FormBody.Builder()
                    .add("api", api)
                    .add("method", method)
                    .add("data", json.toString())
                    .build();
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(url + "?api=" + api + "&method=" + method);
            reqBuilder.post(body);
            // A signing failure propagates to the caller, while any other IOException produces a
            // null result.
            if (signKey != null) {
                try {
                    addSecureHeaders(reqBuilder, signKey, api + "_" + method);
                } catch (GenerateSecretKeyException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            Call call = okHttpClient.newCall(reqBuilder.build());
            response = call.execute();
        } catch (IOException e) {
            // Logs the whole data payload along with the URL.
            AppLogger.logError("Exception while send message to server url:" + url + " api:" + api + " method:" + method + " json:" + json.toString());
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    // Signs the request body with the key and adds the timestamp, business id and secure key headers.
    public static void addSecureHeaders(Request.Builder builder, String key, String idMethod) throws GenerateSecretKeyException {
        // Milliseconds since the epoch. The same value goes into the signature and into the
        // TIMESTAMP header.
        long timeInMills = DateUtils.getCurrentDate().getTime();
        String secureKey;
        try {
            // Building a Request lets the attached body be serialized, and the builder remains
            // usable afterwards for adding headers.
            byte[] bodyBytes = requestBodyBytes(builder.build());
            if (bodyBytes != null) {
                String appName = "android";
                // The signed text is the timestamp, the app name and the body hash joined with no
                // separators; for example, 1000 gives "1000android" followed by the hash.
                secureKey = CryptoUtils.encrypt(key, timeInMills + appName + HashUtils.hash(bodyBytes));
            } else {
                secureKey = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GenerateSecretKeyException(idMethod);
        }
        // A request with no body, such as a GET, cannot be signed and always fails here.
        if (secureKey == null) {
            throw new GenerateSecretKeyException(idMethod);
        }
        // The headers carry the same timestamp and app name that went into the signed text.
        builder.addHeader("TIMESTAMP", String.valueOf(timeInMills));
        builder.addHeader("BUSINESSID", "android");
        builder.addHeader("SECUREKEY", secureKey);
    }

    public static byte[] requestBodyBytes(Request request) throws IOException {
        // writeTo serializes the body in its wire form; for a FormBody that is the URL-encoded
        // form.
        Request requestCopy = request.newBuilder().build();
        final Buffer buffer = new Buffer();
        RequestBody body = requestCopy.body();
        if (body == null)
            return null;

        body.writeTo(buffer);
        // readByteArray drains the buffer into a fresh array.
        return buffer.readByteArray();
    }

    /**
     * Buckets for timeouts in milliseconds. Each bucket gets one cached client.
     */
    public enum Timeout {
        Long(60000),
        Default(15000),
        Short(4000);

        Timeout(int value) {
            this.value = value;
        }

        public int value;

        /**
         * Any value up to 4000, including zero and negatives, maps to Short; 4001 to 15000 maps to
         * Default; anything larger maps to Long.
         */
        public static Timeout fromValue(int value) {
            if (value <= Timeout.Short.value) {
                return Timeout.Short;
            }

            if (value <= Timeout.Default.value) {
                return Timeout.Default;
            }

            return Timeout.Long;
        }
    }

    /**
     * onFailure receives transport errors, non-2xx statuses, missing bodies and read errors, each
     * as an IOException.
     */
    public interface StringCallback {
        void onResponse(String responseData);

        void onFailure(IOException e);
    }

    /**
     * Byte-based counterpart of StringCallback, used by getBytesAsync.
     */
    public interface BytesCallback {
        void onResponse(byte[] responseData);

        void onFailure(IOException e);
    }
}
