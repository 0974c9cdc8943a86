package unnamed

sealed class LoadState {
    class Failure(message: String) : LoadState()
    object Idle : LoadState()
    object Loading : LoadState()
    /**
     * Groups the two end states, so a when over Finished needs only Success and Failed.
     */
    sealed class Finished : LoadState() {
        object Success : Finished()
        object Failed : Finished()
    }

    /** A load not started yet is the idle state. */
    object Status {
        val NotInitialized: LoadState get() = Idle
    }
}
