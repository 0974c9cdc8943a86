/*
 * Sends a batch of calls to other apis as one secure request and reads the raw reply body with
 * org.json. A false status.success becomes onFailure with the batch's code and description;
 * otherwise each entry of data becomes a CallMultipleRequestOutput. A body that cannot be parsed
 * gives onFailure with code -2 and the JSONException, and failures of callSecure itself pass
 * straight through to onFailure.
 */
package com.belroto.meb.dataaccess.webservice.wrapper

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.wrapper.model.CallMultipleRequestInput
import com.belroto.meb.dataaccess.webservice.wrapper.model.CallMultipleRequestOutput
import org.json.JSONException
import org.json.JSONObject

/** The Wrapper api: several calls of other apis in one request. */
object WrapperAPI : BaseApi() {
    override fun getAPIName() = "Wrapper"

    private class Request(val request_list: List<CallMultipleRequestInput>, val is_parallel: Boolean) : BaseRequest()

    /** Sends the calls together; onSuccess gets each call's reply, onFailure when the batch itself failed. */
    fun callMultipleRequest(
        requests: List<CallMultipleRequestInput>,
        isParallel: Boolean,
        onFailure: (Int, String, Throwable?) -> Unit,
        onSuccess: (List<CallMultipleRequestOutput>) -> Unit
    ) = callSecure("callMultipleRequest", Request(requests, isParallel), onSuccess = { body ->
        val outputs = try {
            // getJSONObject and getJSONArray throw JSONException when a key is missing, and the
            // catch turns that into code -2; optJSONObject only leaves request_output_data null.
            val reply = JSONObject(body)
            val status = reply.getJSONObject("status")
            // This returns from the lambda, so onSuccess is not called. A missing code is read as
            // 0 and a missing description as an empty string, through optInt and optString.
            if (!status.optBoolean("success")) return@callSecure onFailure(status.optInt("code"), status.optString("description"), null)
            val list = reply.getJSONArray("data")
            (0 until list.length()).map { list.getJSONObject(it) }
                .map { CallMultipleRequestOutput(it.getString("request_name"), it.optJSONObject("request_output_data")) }
        } catch (e: JSONException) {
            return@callSecure onFailure(-2, "Cannot read the reply of Wrapper.callMultipleRequest", e)
        }
        onSuccess(outputs)
    }, onFailure = { code, description, error -> onFailure(code, description, error) })
}
