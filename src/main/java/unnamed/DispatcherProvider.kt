/*
 * Exposes the Main dispatcher, Default as scope, and IO as ioScope.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

/**
 * Provides general dispatchers
 */
object DispatcherProvider {
    val mainDispatcher
        get() = Dispatchers.Main
    val scope = Dispatchers.Default
    val ioScope = Dispatchers.IO
    fun main() = mainDispatcher
    val instance get() = this
}
