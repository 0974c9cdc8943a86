package com.belroto.meb.asynctask.webservice

import com.dorvoza.android.lib.gsonx.JsonParseException
import com.google.gson.Gson
import unnamed.ApiClient
import unnamed.AppConfig

/** One api of the web service (Users, MyBook, ...), reached at APIConnector.MEB_SECURE_API_URL. */
abstract class BaseApi {
    abstract fun getAPIName(): String

    fun callSecure(
        method: String,
        request: Any,
        timeout: Int = ApiClient.DEFAULT_TIMEOUT,
        onSuccess: OnSuccessCallback<String>,
        onFailure: OnFailureCallback
    ) = APIConnector.callAPI(APIConnector.MEB_SECURE_API_URL, getAPIName(), method, request, timeout, onSuccess, onFailure)

    fun callSecureWithTimeout(method: String, request: Any, timeout: Int, onSuccess: OnSuccessCallback<String>, onFailure: OnFailureCallback) =
        callSecure(method, request, timeout, onSuccess, onFailure)

    /** Posts the request signed (ApiClient.addSecureHeaders) with the app's cipher key. */
    fun callSignRequest(method: String, request: Any, onSuccess: OnSuccessCallback<String>, onFailure: OnFailureCallback) {
        val json = org.json.JSONObject(Gson().toJson(request))
        ApiClient.enqueueRequestWithSign(APIConnector.MEB_SECURE_API_URL, getAPIName(), method, json, ApiClient.DEFAULT_TIMEOUT, false, false,
            AppConfig.getCipherKey(), object : ApiClient.StringCallback {
                override fun onResponse(responseData: String) = onSuccess.onSuccess(responseData)

                override fun onFailure(e: java.io.IOException) {
                    val status = Status.getNetworkExceptionStatus(e)
                    onFailure.onFailure(status.errorCode, status.description, e)
                }
            })
    }

    suspend fun callSecureSuspend(method: String, request: Any) =
        ApiConnectorSuspend.callPostApi(APIConnector.MEB_SECURE_API_URL, getAPIName(), method, request)

    /**
     * Calls method and reads the reply as ResponseBody<D>: onSuccess gets its data when the status is a
     * success; onFail gets the status otherwise (with the data the failure carries), or one made by the
     * client when the call failed (-1) or the body was unreadable (-2).
     */
    protected inline fun <reified D> call(
        method: String,
        request: Any,
        timeout: Int = ApiClient.DEFAULT_TIMEOUT,
        crossinline onFail: (Status, D?) -> Unit,
        crossinline onSuccess: (D?) -> Unit
    ) = callSecure(method, request, timeout, { body ->
        val reply = try {
            body.parse<ResponseBody<D>>()
        } catch (e: JsonParseException) {
            return@callSecure onFail(Status.getGsonExceptionStatus(getAPIName(), method, Gson().toJson(request), e), null)
        }
        if (reply.status.success) onSuccess(reply.data) else onFail(reply.status, reply.data)
    }) { code, description, _ -> onFail(Status(false, code, description = description), null) }
}
