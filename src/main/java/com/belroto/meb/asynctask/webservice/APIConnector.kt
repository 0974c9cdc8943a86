package com.belroto.meb.asynctask.webservice

import com.google.gson.Gson
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.AppConfig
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
}
