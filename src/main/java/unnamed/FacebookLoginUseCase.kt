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

    /** How a Facebook sign-in failed, as the sign-in screen tells the user. */
    sealed class Failure {
        object NetworkError : Failure()
        object SessionConflict : Failure()
        object Finish : Failure()

        /**
         * devices holds the server's whole error description, as login passes it.
         */
        class DeviceLimit(private val devices: String?) : Failure() {
            fun getDevices() = devices
        }

        /** No account for this Facebook user yet: it is made once the agreements are accepted. */
        class AgreementRequired(private val userId: String?, private val token: String) : Failure() {
            fun getUserId() = userId

            fun getToken() = token
        }

        class ServerError(private val message: String) : Failure() {
            fun getMessage() = message
        }

        class FacebookError(private val error: String) : Failure() {
            fun getError() = error
        }
    }

    /**
     * Each callback resumes the coroutine, and resuming the same continuation twice throws, so
     * only one of the two may run per call.
     */
    suspend fun login(facebookToken: String, deviceId: String, deviceName: String, pushToken: String): Result<Failure, Success> =
        suspendCoroutine { cont ->
            UsersAPI.userLogInStartFB(facebookToken, deviceId, deviceName, pushToken, { status, data ->
                val description = status.description
                cont.resume(
                    when {
                        // An error code of -1 is reported as a network error, before any message
                        // text is looked at.
                        status.errorCode == -1 -> Failure.NetworkError
                        // The device-limit text is matched before the not-found one, and the whole
                        // description is passed on as the devices.
                        description.contains(ErrorMessage.ErrorDeviceLimit.errorMessages) -> Failure.DeviceLimit(description)
                        // No user id is known yet, so the Facebook token is kept for making the
                        // account once the agreements are accepted.
                        description.contains(ErrorMessage.NotFoundUser.errorMessages) -> Failure.AgreementRequired(null, facebookToken)
                        else -> Failure.ServerError(description)
                    }.asFailure()
                )
            }) { data -> cont.resume(data?.token?.let { Success(it).asSuccess() } ?: Failure.ServerError("no token").asFailure()) }
        }

    /** Making an account from a Facebook sign-in is not offered by this build's web service. */
    @Suppress("UNUSED_PARAMETER")
    fun createUser(facebookToken: String, deviceId: String, deviceName: String, pushToken: String, acceptNewsLetter: Boolean):
        Result<Failure, Success> = Failure.ServerError("Creating an account with Facebook is not available").asFailure()
}
