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

    /** Starts the main screen on the notification's route (the browser for a web address) and closes the caller; false when the intent is no notification tap. */
    @JvmStatic
    fun handle(activity: Activity, intent: Intent?): Boolean {
        // A null intent, missing extras, a missing key or a null route all return false, and
        // nothing is started.
        val route = intent?.extras?.takeIf { hasNotificationData(it) }?.getString(EXTRA_NOTIFICATION_ROUTE) ?: return false
        activity.startActivity(
            when {
                // An empty route is a notification with no page, so only the main screen opens.
                route.isEmpty() -> activity.getMainActivityIntent()
                // The "http" prefix matches "https" routes too.
                route.startsWith("http") -> Intent(Intent.ACTION_VIEW, android.net.Uri.parse(route))
                else -> activity.getMainActivityIntentWithExtraChildUri(route)
            }
        )
        // The caller finishes only after the new screen has been started.
        activity.finish()
        return true
    }
}
