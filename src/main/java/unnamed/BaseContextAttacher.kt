package unnamed

import android.app.Application

/** Runs right after the application's base context is attached: the logger gets its context first. */
object BaseContextAttacher {
    /**
     * JvmStatic lets Java call BaseContextAttacher.attach(app) without INSTANCE.
     */
    @JvmStatic
    fun attach(app: Application) {
        AppLogger.init(app)
    }
}
