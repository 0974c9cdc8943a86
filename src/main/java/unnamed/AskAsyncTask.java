/*
 * Wraps one ApiClient.enqueueRequest call behind the older Listener interface. The constructor
 * fixes the task name, api, method, JSON request, timeout and the two flags, and execute supplies
 * the address and starts the call. Whatever thread ApiClient answers on, the result is re-posted
 * through one shared main-looper Handler. A failed call and a reply with empty text both reach the
 * listener as "", so the listener cannot tell them apart. Execute only ever calls the string
 * method of Listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import org.json.JSONObject;

/** One call of the web service with a JSON request, made off the main thread; the listener hears the reply's text, or "" when the call failed, on the main thread. */
public class AskAsyncTask {
    /**
     * This Handler is static, so every task shares it, and it lets callbacks arriving on
     * ApiClient's thread reach the listener on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onASKAsyncTaskFinishedResponseString(String taskName, String responseResult);

        void onASKAsyncTaskFinishedResponseStream(String taskName, java.io.InputStream inputStream);
    }

    private final String taskName, api, method;
    private final JSONObject request;
    private final Listener listener;
    private final int timeout;
    private final boolean gzipResponse, isJsonAsRequestBody;

    public AskAsyncTask(String taskName, String api, String method, JSONObject request, Listener listener, Boolean gzipResponse) {
        // The short form sends the JSON the non-body way and uses ApiClient.DEFAULT_TIMEOUT.
        this(taskName, api, method, request, listener, gzipResponse, false, ApiClient.DEFAULT_TIMEOUT);
    }

    /** timeout: in milliseconds. */
    public AskAsyncTask(String taskName, String api, String method, JSONObject request, Listener listener, Boolean gzipResponse,
                        boolean isJsonAsRequestBody, int timeout) {
        this.taskName = taskName;
        this.api = api;
        this.method = method;
        this.request = request;
        this.listener = listener;
        this.timeout = timeout;
        // Comparing through Boolean.TRUE turns a null gzipResponse into false instead of failing
        // on unboxing.
        this.gzipResponse = Boolean.TRUE.equals(gzipResponse);
        this.isJsonAsRequestBody = isJsonAsRequestBody;
    }

    /** urls[0]: the web service's address. */
    public void execute(String... urls) {
        // At least one address must be passed, since only urls[0] is read.
        ApiClient.enqueueRequest(urls[0], api, method, request, timeout, gzipResponse, isJsonAsRequestBody, new ApiClient.StringCallback() {
            @Override
            public void onResponse(String responseData) {
                MAIN.post(() -> listener.onASKAsyncTaskFinishedResponseString(taskName, responseData));
            }

            @Override
            public void onFailure(IOException e) {
                MAIN.post(() -> listener.onASKAsyncTaskFinishedResponseString(taskName, ""));
            }
        });
    }
}
