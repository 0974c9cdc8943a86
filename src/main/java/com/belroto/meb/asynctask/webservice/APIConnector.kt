package com.belroto.meb.asynctask.webservice

import com.google.gson.Gson
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.AppConfig
import unnamed.AppInfo
import unnamed.CryptoUtils
import java.io.IOException

/** Posts requests to the web service through ApiClient. */
object APIConnector {
    @JvmField
    val MEB_SECURE_API_URL = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php"

    /** Sends request as the data of api/method; the reply text, or the failure, comes on ApiClient's thread. */
    @JvmStatic
    fun callAPI(
        url: String,
        api: String,
        method: String,
        request: Any?,
        timeout: Int = ApiClient.DEFAULT_TIMEOUT,
        onSuccess: OnSuccessCallback<String>,
        onFailure: OnFailureCallback
    ) {
        val json = JSONObject(Gson().toJson(request ?: emptyMap<String, Any>()))
        ApiClient.enqueueRequest(url, api, method, json, timeout, false, false, object : ApiClient.StringCallback {
            override fun onResponse(responseData: String) = onSuccess.onSuccess(responseData)

            override fun onFailure(e: IOException) {
                val status = Status.getNetworkExceptionStatus(e)
                onFailure.onFailure(status.errorCode, status.description, e)
            }
        })
    }

    /**
     * callAPI in the form the MyBook calls use: the request goes out as it is and the reply comes
     * as text, whose data_enc (when responseDecryption is asked) the caller decrypts.
     */
    @JvmStatic
    fun callAPI(
        url: String,
        api: String,
        method: String,
        request: Any?,
        onSuccess: OnSuccessCallback<String>,
        onFailure: OnFailureCallback,
        isThailandSpecial: Boolean = false,
        requestEncryption: Boolean = false,
        responseDecryption: Boolean = false,
        timeout: Int = ApiClient.DEFAULT_TIMEOUT
    ) = callAPI(url, api, method, request, timeout, onSuccess, onFailure)

    /** Sends the request and waits for the reply's text (null when none came); not on the main thread. */
    @JvmStatic
    fun callAPISync(url: String, api: String, method: String, request: Any?, timeout: Int, isThailandSpecial: Boolean = false): String? =
        ApiClient.requestString(url, api, method, JSONObject(Gson().toJson(request ?: emptyMap<String, Any>())), timeout)

    /**
     * The key of the replies' data_enc: the app's application_info (the tval that the encrypted
     * calls send), so that the server encrypts under what the request told it.
     */
    @JvmStatic
    fun generateDecryptDataKey(): String? =
        CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")
}
