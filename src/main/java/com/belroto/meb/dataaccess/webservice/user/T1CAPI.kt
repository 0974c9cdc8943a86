/*
 * Signs a partner-card member in through BaseApi.call and turns the reply into a token and
 * customer mobile id, or into a failure code and description. The password and the app identifier
 * are sent only as MD5 digests. A successful reply with no data is reported as failure 0, so
 * onSuccess is only reached with the reply's data present.
 */
package com.belroto.meb.dataaccess.webservice.user

import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.dataaccess.webservice.user.model.login.TheOneUserInfoData
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginStartMebAndT1CData
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginStartMebAndT1CRequest
import unnamed.AppInfo
import unnamed.CryptoUtils

/** The T1C api: sign-in with a partner-card account. */
object T1CAPI : BaseApi() {
    override fun getAPIName() = "T1C"

    /** onFail gets no partner-card profile: the reply of a failure carries none that is known. */
    fun userLoginStartMebAndT1C(
        username: String,
        password: String,
        encodedDeviceId: String,
        appVersion: String,
        onFail: (Int, String, TheOneUserInfoData?) -> Unit,
        onSuccess: (token: String, customerMobileId: String?) -> Unit
    ) {
        // device_info joins maker, model, Android release and appVersion; application_info is the
        // MD5 of the app identifier placed between two fixed strings, built the same way as in
        // UsersAPI.
        val request = UserLoginStartMebAndT1CRequest(
            encodedDeviceId, Build.MODEL, username, CryptoUtils.doMD5(password),
            "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; app $appVersion",
            application_info = CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")
        )
        // The failing reply's data is ignored, so onFail always gets null for the profile here.
        call<UserLoginStartMebAndT1CData>("userLoginStartMebAndT1C", request, onFail = { status, _ ->
            onFail(status.errorCode, status.description, null)
        }) { data -> if (data == null) onFail(0, "SuccessWithNoData", null) else onSuccess(data.token, data.customer_mobile_id) }
    }
}
