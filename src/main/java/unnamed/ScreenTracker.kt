package unnamed

import android.app.Activity

/** Records which screens the user opens; here into the app's log, as no analytics service is at hand. */
class ScreenTracker private constructor() {
    /**
     * Logged under the tag Screen as the activity's simple class name, then the screen name.
     */
    fun trackScreen(activity: Activity, screenName: String) {
        AppLogger.info("Screen", "${activity.javaClass.simpleName}: $screenName")
    }

    companion object {
        private val instance = ScreenTracker()

        @JvmStatic
        fun getInstance() = instance

        /** Records the screen a fragment shows. */
        @JvmStatic
        fun track(fragment: androidx.fragment.app.Fragment, screenName: String) {
            // A fragment with no activity, as when it is not attached, leaves its screen
            // unrecorded.
            fragment.activity?.let { instance.trackScreen(it, screenName) }
        }
    }
}
