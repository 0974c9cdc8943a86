package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Background work of the app's services: a scope on the IO threads, and the dispatchers by name. */
object CoroutineDispatchers : CoroutineScope by AppScope {
    /**
     * The delegation makes a launch on this object run in AppScope. io() is a dispatcher, while
     * the io property below is the separate IoScope.
     */
    fun io() = Dispatchers.IO

    fun main() = Dispatchers.Main
    /** The dispatcher of background work (network and files). */
    fun background() = Dispatchers.IO

    /** A scope on the IO threads. */
    val io: CoroutineScope get() = IoScope

    /** The scope for background work of the services. */
    val background: CoroutineScope get() = AppScope

    /** The same scope as background, under the store presenters' name. */
    val backgroundScope: CoroutineScope get() = AppScope
}
