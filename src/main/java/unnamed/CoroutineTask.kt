/*
 * Unit-result coroutine that passes job exceptions to handleUncaughtException and returns true to
 * mark them as handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@Suppress("LeakingThis")
internal open class CoroutineTask(
        parent: CoroutineContext,
        active: Boolean
) : AbstractCoroutine<Unit>(
        parent,
        true,
        active
) {
    override fun handleJobException(e: Throwable): Boolean {
        handleUncaughtException(context, e)
        return true
    }
}
