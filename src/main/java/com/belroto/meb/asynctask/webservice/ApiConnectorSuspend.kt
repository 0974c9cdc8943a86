package com.belroto.meb.asynctask.webservice

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ApiClient

/** APIConnector for coroutines: the reply text, or why there is none. */
object ApiConnectorSuspend {
    class Failure(val code: Int, val description: String, val exception: Throwable?)

    suspend fun callPostApi(
        url: String,
        api: String,
        method: String,
        body: Any?,
        timeout: Int = ApiClient.DEFAULT_TIMEOUT
    ): Result<Failure, String> = suspendCoroutine { cont ->
        APIConnector.callAPI(url, api, method, body, timeout, { cont.resume(it.asSuccess()) }) { code, description, e ->
            cont.resume(Failure(code, description, e).asFailure())
        }
    }

    /** The text at url (GET). */
    suspend fun callGetApi(url: String?): Result<Failure, String> = suspendCoroutine { cont ->
        if (url == null) return@suspendCoroutine cont.resume(Failure(0, "No address", null).asFailure())
        ApiClient.getStringAsync(url, object : ApiClient.StringCallback {
            override fun onResponse(responseData: String) = cont.resume(responseData.asSuccess())
            override fun onFailure(e: java.io.IOException) = cont.resume(Failure(-1, e.toString(), e).asFailure())
        })
    }
}
