package unnamed

import android.content.Context
import android.content.Intent
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData.ActionType
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationData

/** The launcher intent a tapped notification opens, with the route of the page it names. */
object NotificationIntents {
    /** The main screen's route of a notification's action; null for an action with no page. */
    @JvmStatic
    fun route(session: Session, notification: NotificationData): String? {
        // The notification's fields are wrapped so that actionType() picks the kind of page.
        val action = NotificationActionData(notification.actionValue, notification.actionType, notification.actionUrl, notification.isRequireToken)
        return when (val type = action.actionType()) {
            is ActionType.GoToBook -> NavigationUris.deepLinkBookDetail(type.bookId)
            is ActionType.GoToComment -> NavigationUris.deepLinkBookDetail(type.bookId)
            is ActionType.GoToReplyComment -> NavigationUris.deepLinkBookDetail(type.bookId)
            is ActionType.OpenWebView -> NavigationUris.build(NavigationUris.webPage(type.url, session.userId.takeIf { type.isRequireToken }, notification.title.orEmpty()))
            is ActionType.OpenExternalBrowser -> type.url
            ActionType.Unknown -> null
        }
    }

    /** Starts the app (which signs the user in first) and then opens the notification's page. */
    @JvmStatic
    fun build(context: Context, session: Session, notification: NotificationData): Intent =
        Intent(context, AskbookandroidActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(NotificationIntentHandler.EXTRA_NOTIFICATION_ROUTE, route(session, notification) ?: "")
}
