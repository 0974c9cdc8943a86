package unnamed

/** How a request to the web service on the user's behalf failed, as the sign-in form tells it. */
class RedeemResult {
    sealed class Failure {
        /**
         * A single shared instance, so match it with is or by identity.
         */
        object ConnectionError : Failure()

        class ServerError(val message: String) : Failure()
    }
}
