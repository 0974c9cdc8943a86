package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passes the exception to the context's [CoroutineExceptionHandler], or to the default handling
 * when there is no handler or the handler itself throws.
 */
fun handleUncaughtException(context: CoroutineContext, e: Throwable) {
    var exception: Throwable = e
    try {
        // A handler found in the context gets the exception first, and returning inside apply
        // skips the default handling.
        val handler = context[CoroutineExceptionHandler]
        handler?.apply {
            handleException(context, e)
            return
        }
    } catch (t: Throwable) {
        // If the handler itself throws, both failures are kept together and passed on to the
        // default handling.
        exception = combineExceptions(e, t)
    }
    handleCoroutineExceptionImpl(context, exception)
}

/**
 * Returns `e` if both exceptions are the same, else a [RuntimeException] caused by `suppressed`
 * with `e` added to its suppressed exceptions.
 */
fun combineExceptions(e: Throwable, suppressed: Throwable): Throwable {
    // Identity check: a handler that rethrows the same exception must not be wrapped in a new one.
    if (e === suppressed) return e
    // Otherwise -> use wrapper runtime exception (a case of exception handler failure)
    return RuntimeException("Exception while trying to handle coroutine exception", suppressed).apply { addSuppressed(e) }
}
