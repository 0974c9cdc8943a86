/*
 * Wraps the Bundle api's userGetBundleInformation call, handing the caller either a failure text
 * or the bundle data.
 */
package com.belroto.meb.dataaccess.webservice.bundle

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.dataaccess.webservice.bundle.model.GetBundleInformationData

/** The Bundle api: the user's all-you-can-read subscriptions. */
object BundleAPI : BaseApi() {
    override fun getAPIName() = "Bundle"

    /**
     * A failed status passes on its description. A success without data counts as a failure with
     * the text SuccessWithNoData, so onSuccess only sees non-null data.
     */
    fun userGetBundleInformation(token: String, onFail: (String) -> Unit, onSuccess: (GetBundleInformationData) -> Unit) =
        call<GetBundleInformationData>("userGetBundleInformation", BaseRequestWithToken(token),
            onFail = { status, _ -> onFail(status.description) }) { data ->
            if (data == null) onFail("SuccessWithNoData") else onSuccess(data)
        }
}
