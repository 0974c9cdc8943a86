/*
 * Either Idle or one of four Finished results; Failure also carries a BillingResult.
 */
package unnamed

sealed class Outcome3 {
    object Idle : Outcome3()
    sealed class Finished : Outcome3() {
        object Cleared : Finished()
        object Pending : Finished()
        data class Failure(val failure: BillingResult, val message: String) : Finished()
        data class Success(val message: String) : Finished()
    }
}
