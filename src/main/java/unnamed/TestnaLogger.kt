/*
 * Sends the text of each of four log channels to AppLogger at info level, each channel under its
 * own fixed tag.
 */
package unnamed

class TestnaLogger : TestnaLogSink {
    override fun logApi(text: String) {
        AppLogger.info("testna api", text)
    }

    override fun logManager(text: String) {
        AppLogger.info("testna mgr", text)
    }

    override fun logPre(text: String) {
        AppLogger.info("testna pre", text)
    }

    override fun logUsc(text: String) {
        AppLogger.info("testna usc", text)
    }
}
