package unnamed

sealed class LoadState {
    class Failure(message: String) : LoadState()
    object Idle : LoadState()
    object Loading : LoadState()
}
