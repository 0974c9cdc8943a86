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
    /**
     * The token is the one the web service returns on sign-in.
     */
    class Success(val token: String)

    /** How a LINE sign-in failed, as the sign-in screen tells the user. */
    sealed class Failure {
        /** No connection to the web service. */
        object Failed : Failure()
        /** The server wants a newer app. */
        object Cancelled : Failure()
        /**
         * The description comes from the server's status and may be null.
         */
        class DeviceLimit(val message: String?) : Failure()
        /** No account is linked to the LINE user yet: the sign-up form opens with its name and id. */
        class Error(val email: String?, val password: String?) : Failure()
        class Unknown(val reason: String) : Failure()
        /**
         * login never returns Log or Retry; only other code may build them.
         */
        class Log(val reason: String) : Failure()
        class Retry(val email: String, val password: String, val token: String, val userId: String) : Failure()
    }

    /**
     * Exactly one of the two callbacks must resume the coroutine, since a second resume throws
     * IllegalStateException. With suspendCoroutine, cancelling the caller does not end the wait.
     */
    suspend fun login(lineAccessToken: String, encDeviceId: String, deviceName: String, pushToken: String, appVersion: String):
        Result<Failure, Success> = suspendCoroutine { cont ->
        UsersAPI.userLoginStartByLine(lineAccessToken, encDeviceId, deviceName, pushToken, appVersion, { status, data ->
            cont.resume(
                when (status.errorCode) {
                    // An error code of -1 becomes Failed, and any code not listed becomes Unknown
                    // with the server's description.
                    ErrorCode.NeedNewVersion.code -> Failure.Cancelled
                    // The server's description is passed on for the sign-in screen to show.
                    ErrorCode.ErrorDeviceLimit.code -> Failure.DeviceLimit(status.description)
                    // The email field takes the LINE display name and the password field takes the
                    // LINE user id; either may be null when no data came back.
                    ErrorCode.NotFoundUser.code -> Failure.Error(data?.display_name, data?.line_user_id)
                    -1 -> Failure.Failed
                    else -> Failure.Unknown(status.description)
                }.asFailure()
            )
        }) { data -> cont.resume(data?.token?.let { Success(it).asSuccess() } ?: Failure.Unknown("no token").asFailure()) }
    }

    /** Making an account from a LINE sign-in is not offered by this build's web service. */
    @Suppress("UNUSED_PARAMETER", "LongParameterList")
    fun createUser(lineUserId: String, lineDisplayName: String, lineAccessToken: String, encDeviceId: String, deviceName: String,
                   pushToken: String, acceptNewsLetter: Boolean, appVersion: String): Result<Failure, Success> =
        Failure.Unknown("Creating an account with LINE is not available").asFailure()
}
