/*
 * A job variant whose childCancelled returns false for every child failure.
 */
package unnamed

class NeverCancelledHandler(
    handler: JobHandle
) : StandardJob(handler) {
    override fun childCancelled(child: Throwable): Boolean = false
}
