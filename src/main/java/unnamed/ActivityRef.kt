package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** A reference to an activity that does not keep it alive. */
class ActivityRef private constructor(activity: Activity?) {
    /**
     * Only a weak reference is kept. get() returns null once the activity is collected, or if null
     * was given.
     */
    private val ref = WeakReference(activity)

    fun get(): Activity? = ref.get()

    companion object {
        @JvmStatic
        fun of(activity: Activity?) = ActivityRef(activity)
    }
}
