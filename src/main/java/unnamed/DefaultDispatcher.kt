/*
 * Singleton default coroutine dispatcher that also builds an IO dispatcher from the
 * kotlinx.coroutines.io.parallelism property, and refuses every attempt to close it.
 */
package unnamed

object DefaultDispatcher : BoundedDispatcher() {
    val ioDispatcher: UZ0 =
        o21(this, b21.f(
            "kotlinx.coroutines.io.parallelism",
            DY0.a(64, b21.a())
        ), "Dispatchers.IO", 1)

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
