package com.belroto.meb.myshelf.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Waits [delayMillis], clears the pending draw and, if still active, reloads the
 * shelf on the main scope.
 */
internal class DrawWithDelayCoroutine(
    private val presenter: MyShelfFragmentPresenter,
    private val delayMillis: Long,
    private val forceRefresh: Boolean,
) {
    suspend fun run(mainScope: CoroutineScope) {
        // Cancellation during the delay throws here, so the pending draw is then left uncleared.
        delay(delayMillis)
        // Cleared before the active check, so it is cleared even if the coroutine is cancelled
        // right after the delay.
        presenter.setPendingDraw(null)
        // Stops a cancelled draw from starting a reload on the main scope.
        if (!currentCoroutineContext().isActive) return
        mainScope.launch {
            DelayedRedrawCoroutine(
                presenter = presenter,
                forceRefresh = forceRefresh,
            ).run()
        }
    }

    /**
     * The reload that runs once the delay has passed.
     */
    private class DelayedRedrawCoroutine(
        private val presenter: MyShelfFragmentPresenter,
        private val forceRefresh: Boolean,
    ) {
        fun run() {
            // The delayed reload always appends and reloads; only forceRefresh comes from the
            // caller.
            presenter.reloadShelf(
                isAppend = true,
                isReload = true,
                forceRefresh = forceRefresh,
            )
        }
    }
}
