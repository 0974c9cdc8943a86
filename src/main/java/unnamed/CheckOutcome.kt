/*
 * Models a check result: a Success carrying a Collection2 payload, or one of two fixed failures.
 */
package unnamed

sealed class CheckOutcome {
    class Success(val payload: Collection2) : CheckOutcome()

    sealed class Failure : CheckOutcome() {
        object Unavailable : Failure()
        object UnknownFailure : Failure()
    }
}
