package unnamed

/**
 * Provides general dispatchers
 */
object DispatcherProvider {
    val mainDispatcher
        get() = MainDispatcherHolder.dispatcher
    val scope = DispatcherFactory.createDefault()
    val ioScope = DefaultDispatcher.ioDispatcher
}
