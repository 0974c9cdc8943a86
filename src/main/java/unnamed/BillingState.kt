/*
 * Sealed billing state whose only case here is the Default singleton.
 */
package unnamed

sealed class BillingState {
    object Default : BillingState()
}
