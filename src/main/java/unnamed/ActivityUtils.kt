package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object ActivityUtils {
    /** Before a loading state covers the screen: the soft keyboard goes away. */
    @JvmStatic
    fun prepareLoading(activity: Activity) {
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
