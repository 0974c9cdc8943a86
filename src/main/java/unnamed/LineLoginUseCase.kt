package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginStartByLine.ErrorCode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Signs in with a LINE access token (the LINE SDK gives it; it is a stand-in in this build). */
class LineLoginUseCase {
    class Success(val token: String)

    sealed class Failure {
        object NeedNewVersion : Failure()
        class DeviceLimit(val tempToken: String?) : Failure()
        /** No account is linked to the LINE user yet: one can be made with createUser. */
        class NotFoundUser(val lineUserId: String?, val displayName: String?) : Failure()
        class LoginFailed(val description: String) : Failure()
    }

    suspend fun login(lineAccessToken: String, encDeviceId: String, deviceName: String, pushToken: String, appVersion: String):
        Result<Failure, Success> = suspendCoroutine { cont ->
        UsersAPI.userLoginStartByLine(lineAccessToken, encDeviceId, deviceName, pushToken, appVersion, { status, data ->
            cont.resume(
                when (status.errorCode) {
                    ErrorCode.NeedNewVersion.code -> Failure.NeedNewVersion
                    ErrorCode.ErrorDeviceLimit.code -> Failure.DeviceLimit(data?.temp_token)
                    ErrorCode.NotFoundUser.code -> Failure.NotFoundUser(data?.line_user_id, data?.display_name)
                    else -> Failure.LoginFailed(status.description)
                }.asFailure()
            )
        }) { data -> cont.resume(data?.token?.let { Success(it).asSuccess() } ?: Failure.LoginFailed("no token").asFailure()) }
    }

    /** Making an account from a LINE sign-in is not offered by this build's web service. */
    @Suppress("UNUSED_PARAMETER", "LongParameterList")
    fun createUser(lineUserId: String, lineDisplayName: String, lineAccessToken: String, encDeviceId: String, deviceName: String,
                   pushToken: String, acceptNewsLetter: Boolean, appVersion: String): Result<Failure, Success> =
        Failure.LoginFailed("Creating an account with LINE is not available").asFailure()
}
