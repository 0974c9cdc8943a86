package unnamed

/** This device as the push registration names it. */
object AppUtils {
    /** The id the web service gave this device ("" before it has one). */
    val deviceId: String get() = MigrationState.getDeviceUuid()?.toString().orEmpty()

    /** What the push registration sends as device_id: the device id. */
    fun getSecurityToken(): String = deviceId

    /** This build opens book pages from outside the store app (a partner's). */
    fun isExternal() = false

    fun getStatusBarHeight(context: android.content.Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun getDrawable(resId: Int): android.graphics.drawable.Drawable? = androidx.core.content.ContextCompat.getDrawable(AppLogger.appContext(), resId)

    /** Tells the user a message on the activity, as a toast. */
    fun showMessage(message: String, activity: android.app.Activity?) {
        activity?.let { ToastHelper.show(message, it) }
    }
}
