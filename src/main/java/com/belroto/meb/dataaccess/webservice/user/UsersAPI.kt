package com.belroto.meb.dataaccess.webservice.user

import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.IGenericCallback
import com.belroto.meb.dataaccess.webservice.user.model.login.CreateUser
import com.belroto.meb.dataaccess.webservice.user.model.login.GetDeviceUuid
import com.belroto.meb.dataaccess.webservice.user.model.login.UserInfoData
import com.belroto.meb.dataaccess.webservice.user.model.login.UserInfoRequest
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginWithHashPassword
import com.belroto.meb.dataaccess.webservice.user.model.login.UserRemoteLoginStart
import java.util.UUID
import unnamed.AppInfo
import unnamed.CryptoUtils

/**
 * The Users api: device id, accounts, sign-in and sign-out. Failures give the status code and
 * description (the server's message key leads the description, as the error mappers expect);
 * callbacks run on the HTTP client's thread.
 */
object UsersAPI : BaseApi() {
    override fun getAPIName() = "Users"

    private const val NO_DATA = "SuccessWithNoData"

    private fun applicationInfo() =
        CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")

    private fun deviceInfo(appVersion: String) =
        "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; app $appVersion"

    fun getDeviceUuid(callback: IGenericCallback<UUID>) =
        call<GetDeviceUuid.Data>("getDeviceUuid", GetDeviceUuid.Request(),
            onFail = { status, _ -> callback.onFailure(status.errorCode, status.description, null) }) { data ->
            if (data == null) callback.onFailure(0, NO_DATA, null) else callback.onSuccess(UUID.fromString(data.device_uuid))
        }

    fun createUser(username: String, hashPassword: String, onFail: (Int, String) -> Unit, onSuccess: () -> Unit) =
        call<CreateUser.Data>("createUser", CreateUser.Request(username, hashPassword),
            onFail = { status, _ -> onFail(status.errorCode, status.description) }) { onSuccess() }

    fun userLoginStartWithHashPassword(
        username: String,
        hashPassword: String,
        encodedDeviceId: String,
        deviceName: String,
        appVersion: String,
        onFail: (Int, String, String?) -> Unit,
        onSuccess: (token: String, hasBooksInShelf: Boolean, tempToken: String?) -> Unit
    ) {
        val request = UserLoginWithHashPassword.Request(
            username, hashPassword, encodedDeviceId, deviceName, deviceInfo(appVersion), application_info = applicationInfo()
        )
        call<UserLoginWithHashPassword.Data>("userLoginStartWithHashPassword", request,
            onFail = { status, data -> onFail(status.errorCode, status.description, data?.temp_token) }) { data ->
            if (data == null) onFail(0, NO_DATA, null) else onSuccess(data.token, data.has_books_in_shelf, data.temp_token)
        }
    }

    fun userRemoteLoginStart(
        username: String,
        password: String,
        encodedDeviceId: String,
        deviceName: String,
        appVersion: String,
        onFail: (Int, String) -> Unit,
        onSuccess: (token: String, hasBooksInShelf: Boolean) -> Unit
    ) {
        val request = UserRemoteLoginStart.Request(
            username, password, encodedDeviceId, deviceName, deviceInfo(appVersion), application_info = applicationInfo()
        )
        call<UserRemoteLoginStart.Data>("userRemoteLoginStart", request,
            onFail = { status, _ -> onFail(status.errorCode, status.description) }) { data ->
            if (data == null) onFail(0, NO_DATA) else onSuccess(data.token, data.has_books_in_shelf)
        }
    }

    fun getUserInfo(
        token: String,
        encodedDeviceId: String,
        appVersion: String,
        onFail: (Int, String) -> Unit,
        timeout: Int,
        onSuccess: (UserInfoData) -> Unit
    ) = call<UserInfoData>("getUserInfo", UserInfoRequest(token, encodedDeviceId, device_info = deviceInfo(appVersion)), timeout,
        onFail = { status, _ -> onFail(status.errorCode, status.description) }) { data ->
        if (data == null) onFail(0, NO_DATA) else onSuccess(data)
    }

    /** Ends the session of token on the server; onFail gets the description. */
    fun userLogout(token: String, onFail: (String) -> Unit, onSuccess: () -> Unit) =
        call<Any>("userLogout", BaseRequestWithToken(token), onFail = { status, _ -> onFail(status.description) }) { onSuccess() }
}
