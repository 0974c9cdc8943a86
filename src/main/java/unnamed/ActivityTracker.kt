/*
 * Counts the app's started activities and posts FlagHolder(true) on EventBus when the app comes
 * back to the foreground, and FlagHolder(false) when its last activity stops. register must be
 * called before any callbacks arrive, and unregister removes both listeners. The true event is
 * held back until some activity has resumed, so the very first start at launch posts nothing. It
 * also remembers the last resumed activity and clears MyBindingAdapter's error URL when the UI is
 * hidden. The companion keeps a last-active timestamp for the whole process.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import com.belroto.meb.view.MyBindingAdapter

internal class ActivityTracker(private val application: Application) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private var startedActivityCount = 0
    /**
     * Set on every resume and not cleared by the pause, stop or destroy callbacks here.
     */
    var currentActivity: Activity? = null
        private set
    var hasResumed = false
        private set

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)
    }

    fun unregister() {
        application.unregisterActivityLifecycleCallbacks(this)
        application.unregisterComponentCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        if (!hasResumed) hasResumed = true
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old count, so only the 0→1 step can post; before the first
        // resume hasResumed is false and nothing is sent.
        if (startedActivityCount++ == 0 && hasResumed) {
            EventBus.post(FlagHolder(true))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        // When one activity replaces another, the new start is counted before the old stop, so the
        // count stays above zero and only a real move to background reaches 0.
        if (--startedActivityCount == 0) {
            EventBus.post(FlagHolder(false))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        // TRIM_MEMORY_UI_HIDDEN means every UI of the app has gone from view.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) MyBindingAdapter.clearErrorUrl()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }


    companion object {
        /** When the user last did something in a screen that counts (the reader on resume), in milliseconds. */
        @Volatile
        @JvmStatic
        var lastActiveTime = 0L
            private set

        @JvmStatic
        fun markActive() {
            lastActiveTime = System.currentTimeMillis()
        }

        /** The app's tracker. */
        @JvmStatic
        fun getInstance(): ActivityTracker = (AppLogger.appContext() as com.belroto.meb.MyApplication).activityTracker
    }

    /** A page inside an activity (a book's detail) is shown: the user is active. */
    fun onStart(activity: Activity?) = markActive()

    fun onStop(activity: Activity?) {}
}
