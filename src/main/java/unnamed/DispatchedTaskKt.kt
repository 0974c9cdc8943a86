/*
 * Decides how a dispatched task resumes its continuation: through the continuation's own
 * dispatcher when it asks for a dispatch, on the current thread's event loop when it does not, or
 * directly through resumeMode. Mode 4 means undispatched, and only modes 1 and 2 count as
 * cancellable. resumeMode builds the result from the task state. In undispatched mode it also
 * installs the continuation's thread context around the resume and undoes that in a finally block.
 */
package unnamed

internal fun <T> k01<T>.dispatchResume(mode: Int) {
    if (d01.a() && mode == -1) throw AssertionError()
    val delegate = c()
    val undispatched = mode == 4
    // A direct dispatch needs three things: the mode is not 4, the delegate is a J11, and the
    // mode's cancellable flag equals o's. Mode 4 therefore always goes to resumeMode with
    // undispatched set to true.
    if (!undispatched && delegate is J11<*> && mode.isCancellableMode == o.isCancellableMode) {
        // dispatch directly through the continuation's dispatcher
        val dispatcher = delegate.p
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeOnEventLoop()
        }
    } else {
        resumeMode(delegate, undispatched)
    }
}

internal fun <T> k01<T>.resumeMode(
    delegate: IW0<T>,
    undispatched: Boolean
) {
    val state = j()
    val exception = d(state)
    // either a failure built from the exception or the successful value
    val result: Any? = if (exception != null) RV0.a(exception) else g(state)
    if (undispatched) {
        // resume in the current thread, with the continuation's thread context installed
        val continuation = delegate as J11<T>
        val completion = continuation.q
        val countOrElement = continuation.s
        val context = completion.context
        val oldValue = e21.c(context, countOrElement)
        val undispatchedCompletion = if (oldValue !== e21.a_4) TZ0.e(completion, context, oldValue) else null
        try {
            continuation.q.resumeWith(result)
        } finally {
            // The old context is restored only when there is no undispatched completion or t0()
            // returns true, and this happens even when the resume throws.
            if (undispatchedCompletion == null || undispatchedCompletion.t0()) {
                e21.a(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun <T> k01<T>.resumeOnEventLoop() {
    val eventLoop = b11.a.a()
    if (eventLoop.W()) {
        // a loop is already active on this thread, so queue the task there
        eventLoop.M(this)
    } else {
        // Q(true) and the G(true) in the finally block form a pair, so the loop state is reset
        // even if resuming or spinning throws.
        eventLoop.Q(true)
        try {
            resumeMode(c(), true)
            while (eventLoop.d0()) {
            }
        } catch (e: Throwable) {
            // Any throwable from the resume or the spin loop is passed to i with a null second
            // argument instead of being rethrown.
            i(e, null)
        } finally {
            eventLoop.G(true)
        }
    }
}

/**
 * Only modes 1 and 2 are cancellable, so modes 0 and 4 give false.
 */
internal val Int.isCancellableMode: Boolean
    get() = this == 1 || this == 2

internal val Int.isSecondCancellableMode: Boolean
    get() = this == 2
