package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLogInStartFB.ErrorMessage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Signs in with a Facebook access token (the Facebook SDK gives it; it is a stand-in in this build). */
class FacebookLoginUseCase {
    class Success(val token: String)

    sealed class Failure {
        object NeedNewVersion : Failure()
        class DeviceLimit(val tempToken: String?) : Failure()
        /** No account is linked to the Facebook user yet. */
        object NotFoundUser : Failure()
        class LoginFailed(val description: String) : Failure()
    }

    suspend fun login(facebookToken: String, deviceId: String, deviceName: String, pushToken: String): Result<Failure, Success> =
        suspendCoroutine { cont ->
            UsersAPI.userLogInStartFB(facebookToken, deviceId, deviceName, pushToken, { status, data ->
                val description = status.description
                cont.resume(
                    when {
                        description.contains(ErrorMessage.NeedNewVersion.errorMessages) -> Failure.NeedNewVersion
                        description.contains(ErrorMessage.ErrorDeviceLimit.errorMessages) -> Failure.DeviceLimit(data?.tempToken)
                        description.contains(ErrorMessage.NotFoundUser.errorMessages) -> Failure.NotFoundUser
                        else -> Failure.LoginFailed(description)
                    }.asFailure()
                )
            }) { data -> cont.resume(data?.token?.let { Success(it).asSuccess() } ?: Failure.LoginFailed("no token").asFailure()) }
        }

    /** Making an account from a Facebook sign-in is not offered by this build's web service. */
    @Suppress("UNUSED_PARAMETER")
    fun createUser(facebookToken: String, deviceId: String, deviceName: String, pushToken: String, acceptNewsLetter: Boolean):
        Result<Failure, Success> = Failure.LoginFailed("Creating an account with Facebook is not available").asFailure()
}
