/*
 * Wraps the Users api's methods over BaseApi.call in two styles: callback methods that pass the
 * status code and description (or a typed Fail) to onFail and the data to onSuccess, and suspend
 * methods that go through the private send helper and return a Result. send suspends until call
 * answers, resuming with the data as success or the Status as failure. Each suspend method then
 * maps that Status to its own failure type, by errorCode (-1 a timeout, -2 unreadable data, as the
 * mappers here read them) or by the message key. Sign-in requests share deviceInfo and
 * applicationInfo, so they all describe the device and app the same way.
 */
package com.belroto.meb.dataaccess.webservice.user

import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.IGenericCallback
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.model.SetUserInfoMeb
import com.belroto.meb.dataaccess.webservice.user.model.UserGetMyCoinsFailure
import com.belroto.meb.dataaccess.webservice.user.model.editprofilepicture.UserEditProfilePicture
import com.belroto.meb.dataaccess.webservice.user.model.login.AskUsername
import com.belroto.meb.dataaccess.webservice.user.model.login.CreateUser
import com.belroto.meb.dataaccess.webservice.user.model.login.GetDeviceUuid
import com.belroto.meb.dataaccess.webservice.user.model.login.RequestNewPassword
import com.belroto.meb.dataaccess.webservice.user.model.login.UserGetLibPasswordStrength
import com.belroto.meb.dataaccess.webservice.user.model.login.UserInfoData
import com.belroto.meb.dataaccess.webservice.user.model.login.UserInfoRequest
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLogInStartFB
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginStartByApple
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginStartByLine
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginWithHashPassword
import com.belroto.meb.dataaccess.webservice.user.model.login.UserRemoteLoginStart
import com.belroto.meb.dataaccess.webservice.user.model.wishList.UserAddItemListToWishList
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AppInfo
import unnamed.CryptoUtils

/**
 * The Users api: device id, accounts, sign-in and sign-out. Failures give the status code and
 * description (the server's message key leads the description, as the error mappers expect);
 * callbacks run on the HTTP client's thread.
 */
object UsersAPI : BaseApi() {
    override fun getAPIName() = "Users"

    /**
     * The description of the code-0 failure the callback methods report when a call succeeds but
     * its data is null.
     */
    private const val NO_DATA = "SuccessWithNoData"

    /** call as a coroutine: the reply's data, or the failing status. */
    private suspend inline fun <reified D> send(method: String, request: Any): Result<Status, D?> = suspendCoroutine { cont ->
        call<D>(method, request, onFail = { status, _ -> cont.resume(status.asFailure()) }) { cont.resume(it.asSuccess()) }
    }

    /**
     * Worked out anew on each call and sent as application_info by all five sign-in methods here;
     * getUserInfo does not send it.
     */
    private fun applicationInfo() =
        CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")

    /**
     * Example: maker "Xyz", model "A1", release "13" and appVersion "2.0" give "Xyz A1; Android
     * 13; app 2.0".
     */
    private fun deviceInfo(appVersion: String) =
        "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; app $appVersion"

    /**
     * The server's device_uuid is parsed with UUID.fromString, which throws
     * IllegalArgumentException if the string is not in UUID form; null data is reported as code 0
     * with NO_DATA.
     */
    fun getDeviceUuid(callback: IGenericCallback<UUID>) =
        call<GetDeviceUuid.Data>("getDeviceUuid", GetDeviceUuid.Request(),
            onFail = { status, _ -> callback.onFailure(status.errorCode, status.description, null) }) { data ->
            if (data == null) callback.onFailure(0, NO_DATA, null) else callback.onSuccess(UUID.fromString(data.device_uuid))
        }

    /**
     * The reply's Data is never read: any success calls onSuccess, even one with no data.
     */
    fun createUser(username: String, hashPassword: String, onFail: (Int, String) -> Unit, onSuccess: () -> Unit) =
        call<CreateUser.Data>("createUser", CreateUser.Request(username, hashPassword),
            onFail = { status, _ -> onFail(status.errorCode, status.description) }) { onSuccess() }

    /**
     * hashPassword is put into the request as given; no MD5 is applied here, unlike in the T1C
     * sign-in.
     */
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
        // On failure the reply's temp_token still reaches onFail when the server sent data; on
        // success, null data becomes failure 0 with a null temp token.
        call<UserLoginWithHashPassword.Data>("userLoginStartWithHashPassword", request,
            onFail = { status, data -> onFail(status.errorCode, status.description, data?.temp_token) }) { data ->
            if (data == null) onFail(0, NO_DATA, null) else onSuccess(data.token, data.has_books_in_shelf, data.temp_token)
        }
    }

    /**
     * password goes into the request exactly as passed, with no hashing in this method.
     */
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

    /**
     * timeout is handed to call unchanged; this request carries device info but no
     * application_info.
     */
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

    /** Mails a new password to the user of username. */
    fun requestNewPassword(username: String, onFailed: (RequestNewPassword.Fail) -> Unit, onSuccess: () -> Unit) =
        call<Any>("requestNewPassword", RequestNewPassword.Request(username), onFail = { status, _ ->
            onFailed(if (status.errorCode < 0) RequestNewPassword.Fail.NetworkFail else RequestNewPassword.Fail.mapFromMessage(status.message))
        }) { onSuccess() }

    /** Mails the username of the account of email; a refusal carries the server's text, shown as it is. */
    fun askUsername(email: String, onFailed: (AskUsername.Fail) -> Unit, onSuccess: () -> Unit) =
        call<Any>("askUsername", AskUsername.Request(email), onFail = { status, _ ->
            onFailed(if (status.errorCode < 0) AskUsername.Fail.NetworkFail else AskUsername.Fail.Error(status.description.substringAfter('&')))
        }) { onSuccess() }

    /**
     * The reply of userGetMyCoins; a missing coin_balance is reported as MissingData, not as a
     * zero balance.
     */
    class MyCoinsData(val coin_balance: Float?)

    /**
     * A success with no data or no coin_balance becomes MissingData, code -2 becomes
     * ParseDataFail, and any other failing status, -1 included, becomes APIFail carrying the whole
     * Status.
     */
    suspend fun userGetMyCoins(token: String): Result<UserGetMyCoinsFailure, Float> {
        val reply = send<MyCoinsData>("userGetMyCoins", BaseRequestWithToken(token))
        /**
         * A null failure is read as success here; the success value may still be null.
         */
        val status = reply.failure
        return when {
            status == null -> reply.success?.coin_balance?.asSuccess() ?: UserGetMyCoinsFailure.MissingData.asFailure()
            status.errorCode == -2 -> UserGetMyCoinsFailure.ParseDataFail.asFailure()
            else -> UserGetMyCoinsFailure.APIFail(status).asFailure()
        }
    }

    /**
     * The request body of userMatchLineToUser: the session token plus LINE's access token.
     */
    class MatchLineRequest(token: String, val line_access_token: String) : BaseRequestWithToken(token)

    /**
     * In userMatchLineToUser only 1 counts as linked; any other value, or no data at all, gives
     * false, while a failure gives null together with its code and description.
     */
    class MatchLineData(val is_line_match: Int?)

    /** Links the LINE account of lineAccessToken to the user; isMatched is null on failure. */
    fun userMatchLineToUser(token: String, lineAccessToken: String, onResult: (Int, String, Boolean?) -> Unit) =
        call<MatchLineData>("userMatchLineToUser", MatchLineRequest(token, lineAccessToken),
            onFail = { status, _ -> onResult(status.errorCode, status.description, null) }) { onResult(0, "", it?.is_line_match == 1) }

    /** Signs in with a LINE access token; onFail gets the status and the reply's data. */
    fun userLoginStartByLine(lineAccessToken: String, encodedDeviceId: String, deviceName: String, pushToken: String,
                             appVersion: String, onFail: (Status, UserLoginStartByLine.Data?) -> Unit, onSuccess: (UserLoginStartByLine.Data?) -> Unit) =
        call("userLoginStartByLine", UserLoginStartByLine.Request(lineAccessToken, encodedDeviceId, deviceName, pushToken,
            deviceInfo(appVersion), application_info = applicationInfo()), onFail = onFail, onSuccess = onSuccess)

    /** Signs in with an Apple id token and code. */
    fun userLoginStartByApple(idToken: String, code: String, encodedDeviceId: String, deviceName: String, pushToken: String,
                              appVersion: String, onFail: (Status, UserLoginStartByApple.Data?) -> Unit, onSuccess: (UserLoginStartByApple.Data?) -> Unit) =
        call("userLoginStartByApple", UserLoginStartByApple.Request(idToken, code, encodedDeviceId, deviceName, pushToken,
            deviceInfo(appVersion), application_info = applicationInfo()), onFail = onFail, onSuccess = onSuccess)

    /** Signs in with a Facebook access token. */
    fun userLogInStartFB(facebookToken: String, encodedDeviceId: String, deviceName: String, pushToken: String,
                         onFail: (Status, UserLogInStartFB.Data?) -> Unit, onSuccess: (UserLogInStartFB.Data?) -> Unit) =
        call("userLogInStartFB", UserLogInStartFB.Request(facebookToken, encodedDeviceId, deviceName, pushToken,
            deviceInfo(AppInfo.getVersionName()), application_info = applicationInfo()), onFail = onFail, onSuccess = onSuccess)

    /**
     * Any failing Status is mapped by UserCreateUserWithVerify.Fail.from; a success is true
     * whatever the data holds.
     */
    suspend fun userCreateUserWithVerify(request: UserCreateUserWithVerify.Request): Result<UserCreateUserWithVerify.Fail, Boolean> =
        send<Any>("userCreateUserWithVerify", request).let { reply ->
            reply.failure?.let { UserCreateUserWithVerify.Fail.from(it).asFailure() } ?: true.asSuccess()
        }

    /** The address of the page that tells the password rules. */
    suspend fun userGetLibPasswordStrength(): Result<UserGetLibPasswordStrength.Fail, String> {
        // The call takes no input, so the request is a bare Any().
        val reply = send<UserGetLibPasswordStrength.Data>("userGetLibPasswordStrength", Any())
        val status = reply.failure
        return when {
            // A success with no data or no url becomes Unknown(0, NO_DATA) rather than a
            // connection failure.
            status == null -> reply.success?.url?.asSuccess() ?: UserGetLibPasswordStrength.Fail.Unknown(0, NO_DATA).asFailure()
            // -1 gives ConnectionTimeOut and -2 gives GsonError with the description; any other
            // code, for example 97, gives Unknown(97, description).
            status.errorCode == -1 -> UserGetLibPasswordStrength.Fail.ConnectionTimeOut.asFailure()
            status.errorCode == -2 -> UserGetLibPasswordStrength.Fail.GsonError(status.description).asFailure()
            else -> UserGetLibPasswordStrength.Fail.Unknown(status.errorCode, status.description).asFailure()
        }
    }

    /**
     * Only the error code is passed to UserEditProfilePicture.handleOnFailed; the description is
     * dropped.
     */
    suspend fun userEditProfilePicture(token: String, logoBase64: String): Result<UserEditProfilePicture.Fail, Boolean> =
        send<Any>("userEditProfilePicture", UserEditProfilePicture.Request(token, logoBase64)).let { reply ->
            reply.failure?.let { UserEditProfilePicture.handleOnFailed(it.errorCode).asFailure() } ?: true.asSuccess()
        }

    /** Adds the books to the user's wish list: true, or why the service refused. */
    suspend fun userAddItemListToWishList(userId: String?, items: List<UserAddItemListToWishList.Request.Item>): Result<UserAddItemListToWishList.Fail, Boolean> =
        send<Any>("userAddItemListToWishList", UserAddItemListToWishList.Request(userId, items)).let { reply ->
            val status = reply.failure ?: return true.asSuccess()
            (if (status.errorCode == -1) UserAddItemListToWishList.Fail.ConnectionTimeOut
            else UserAddItemListToWishList.Fail.Unknown(status.errorCode, status.description)).asFailure()
        }

    /** Saves the profile (newEmail, else email) with the current password: true, or why the service refused. */
    @Suppress("UNUSED_PARAMETER", "LongParameterList")
    suspend fun setUserInfoMeb(
        token: String?, firstName: String?, lastName: String?, gender: String?, birthDay: String?, sequenceData: unnamed.UserProfile?,
        newEmail: String?, receiveNewsLetter: Boolean, curPassword: String?, hashPassword: Boolean, newDisplayName: String?,
        email: String?, newPassword: String?, language: String?, pin: String?
    ): Result<SetUserInfoMeb.Fail, Boolean> {
        // email takes newEmail when it is set, else email. A null token is sent as an empty
        // string. With hashPassword both passwords are sent as their MD5 and is_hash_password is
        // 1; otherwise they go as given with 0. For example, hashPassword true with curPassword
        // "abc" sends the MD5 of "abc".
        val request = SetUserInfoMeb.Request(
            token.orEmpty(), firstName, lastName, gender, birthDay, newEmail ?: email, if (receiveNewsLetter) 1 else 0,
            if (hashPassword) curPassword?.let(CryptoUtils::doMD5) else curPassword, if (hashPassword) 1 else 0,
            newDisplayName, if (hashPassword) newPassword?.let(CryptoUtils::doMD5) else newPassword, language, pin
        )
        // The failure is mapped by SetUserInfoMeb.Fail.from, which looks at the code first and
        // then at the message key.
        return send<Any>("setUserInfoMeb", request).let { reply ->
            reply.failure?.let { SetUserInfoMeb.Fail.from(it).asFailure() } ?: true.asSuccess()
        }
    }

    /** Calls method of this api with request: its data, or the failing status. */
    suspend fun sendForStatus(method: String, request: Any): Result<Status, Any?> = send<Any>(method, request)

    /** The agreements a new account accepts. */
    class AgreementList(val agreement_list: List<Item>?) {
        // url may be absent; userGetAgreementList turns a missing url into an empty string.
        class Item(val name: String, val title: String, val url: String?, val version: Int)
    }

    /**
     * Maps each agreement, in order, to an unnamed.BookSummary made of name, title, url and
     * version.
     */
    suspend fun userGetAgreementList(): Result<Status, List<unnamed.BookSummary>> {
        val reply = send<AgreementList>("userGetAgreementList", com.belroto.meb.asynctask.webservice.BaseRequest())
        // If the data or its list is missing, the failing Status is returned; when the call
        // succeeded with no list, a Status built from false, 0 and NO_DATA is returned instead.
        val list = reply.success?.agreement_list ?: return (reply.failure ?: Status(false, 0, description = NO_DATA)).asFailure()
        return list.map { unnamed.BookSummary(it.name, it.title, it.url.orEmpty(), it.version) }.asSuccess()
    }
}
