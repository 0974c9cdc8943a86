package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginStartByApple.ErrorCode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Signs in with the id token and code of an Apple sign-in (done in a web page). */
class AppleLoginUseCase {
    class Success(val token: String)

    sealed class Failure {
        object NeedNewVersion : Failure()
        class DeviceLimit(val tempToken: String?) : Failure()
        /** No account is linked to the Apple user yet: one can be made with createUser. */
        class NotFoundUser(val appleUserId: String?, val appleUserEmail: String?) : Failure()
        class LoginFailed(val description: String) : Failure()
    }

    suspend fun login(idToken: String, code: String, encDeviceId: String, deviceName: String, pushToken: String, appVersion: String):
        Result<Failure, Success> = suspendCoroutine { cont ->
        UsersAPI.userLoginStartByApple(idToken, code, encDeviceId, deviceName, pushToken, appVersion, { status, data ->
            cont.resume(
                when (status.errorCode) {
                    ErrorCode.NeedNewVersion.code -> Failure.NeedNewVersion
                    ErrorCode.ErrorDeviceLimit.code -> Failure.DeviceLimit(data?.temp_token)
                    ErrorCode.NotFoundUser.code -> Failure.NotFoundUser(data?.apple_user_id, data?.apple_user_email)
                    else -> Failure.LoginFailed(status.description)
                }.asFailure()
            )
        }) { data -> cont.resume(data?.token?.let { Success(it).asSuccess() } ?: Failure.LoginFailed("no token").asFailure()) }
    }

    /** Making an account from an Apple sign-in is not offered by this build's web service. */
    @Suppress("UNUSED_PARAMETER", "LongParameterList")
    fun createUser(appleUserId: String, appleUserEmail: String, isPrivateEmail: Boolean, encDeviceId: String, deviceName: String,
                   pushToken: String): Result<Failure, Success> =
        Failure.LoginFailed("Creating an account with Apple is not available").asFailure()
}
