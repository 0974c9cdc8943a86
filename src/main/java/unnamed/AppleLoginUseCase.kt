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

    /** How an Apple sign-in failed, as the sign-in screen tells the user. */
    sealed class Failure {
        object NetworkFailure : Failure()
        object NeedNewVersion : Failure()
        class DeviceLimit(val message: String?) : Failure()
        class LoginFailed(val message: String) : Failure()
        class Other(val message: String) : Failure()
        /** No account for this Apple user yet: it is made once the agreements are accepted. */
        class NeedAgreement(val email: String, val accessToken: String?, val credential: String) : Failure()
    }

    /**
     * Both callbacks resume the same continuation. The first always yields a Failure picked from
     * the status code. The second yields a Success, or LoginFailed when the reply has no token.
     */
    suspend fun login(idToken: String, code: String, encDeviceId: String, deviceName: String, pushToken: String, appVersion: String):
        Result<Failure, Success> = suspendCoroutine { cont ->
        UsersAPI.userLoginStartByApple(idToken, code, encDeviceId, deviceName, pushToken, appVersion, { status, data ->
            cont.resume(
                when (status.errorCode) {
                    ErrorCode.NeedNewVersion.code -> Failure.NeedNewVersion
                    ErrorCode.ErrorDeviceLimit.code -> Failure.DeviceLimit(status.description)
                    // An unknown Apple user is not an error. The Apple email and user id go on so
                    // the agreement step can make the account, with empty strings when the reply
                    // lacks them. There is no access token yet.
                    ErrorCode.NotFoundUser.code -> Failure.NeedAgreement(data?.apple_user_email.orEmpty(), null, data?.apple_user_id.orEmpty())
                    -1 -> Failure.NetworkFailure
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
