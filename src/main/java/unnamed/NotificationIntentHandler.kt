package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Opens what a tapped push notification points to, once the user is signed in. */
object NotificationIntentHandler {
    /** Extra that holds a tapped notification's route. */
    const val EXTRA_NOTIFICATION_ROUTE = "notification_route"

    @JvmStatic
    fun hasNotificationData(extras: Bundle): Boolean = extras.containsKey(EXTRA_NOTIFICATION_ROUTE)

    /** Starts the app's screen for the notification's route and closes the caller; false when the intent is no notification tap. */
    @JvmStatic
    fun handle(activity: Activity, intent: Intent?): Boolean {
        val route = intent?.extras?.takeIf { hasNotificationData(it) }?.getString(EXTRA_NOTIFICATION_ROUTE) ?: return false
        activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(route)).setPackage(activity.packageName))
        activity.finish()
        return true
    }
}
