package unnamed

/**
 * Static helper so Java callers can launch a runnable without coroutine syntax.
 */
class AsyncTask {
    companion object {
        // Runs the runnable inside a new coroutine.
        @JvmStatic
        fun execute(runnable: Runnable) {
            AppScopes.defaultScope.launchCoroutine {
                runnable.run()
            }
        }
    }
}
