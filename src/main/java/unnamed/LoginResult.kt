package unnamed

/** How a Facebook sign-in failed. */
class LoginResult {
    sealed class Failure {
        object NetworkError : Failure()

        object SessionConflict : Failure()

        object Finish : Failure()

        class DeviceLimit(private val devices: String?) : Failure() {
            fun getDevices() = devices
        }

        /** The account is new: the agreements must be accepted before it is made. */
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
}
