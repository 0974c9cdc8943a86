/*
 * Sealed UI states: idle, or an error that is either a timeout or offline.
 */
package unnamed

sealed class UiState {
    object Idle : UiState()

    sealed class ErrorState : UiState() {
        object Timeout : ErrorState()
        object Offline : ErrorState()
    }
}
