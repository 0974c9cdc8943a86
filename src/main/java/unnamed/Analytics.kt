package unnamed

import android.app.Activity

/** Screen views for the app's statistics: written to the app's log here. */
object Analytics {
    @JvmStatic
    fun logScreen(activity: Activity, screenName: String) {
        AppLogger.info("Analytics", "screen $screenName")
    }

    @JvmStatic
    fun logEvent(context: android.content.Context?, event: AnalyticsEvent) {
        AppLogger.info("Analytics", "event ${event.name}")
    }
}
