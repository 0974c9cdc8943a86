package unnamed

/**
 * Where the test-trace log channels (api, manager, pre, usc) are written.
 */
interface TestnaLogSink {
    /**
     * There is one method per channel, so each line lands only in its own channel.
     */
    fun logApi(text: String)
    fun logManager(text: String)
    fun logPre(text: String)
    fun logUsc(text: String)
}
