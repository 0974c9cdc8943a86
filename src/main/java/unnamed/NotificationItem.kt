package unnamed

import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData.ActionType

/** What a row of the notification centre shows of a notification. */
interface NotificationModel {
    val id: Int
    val content: String
    val title: String
    val summary: String
    val actionType: ActionType
    val detail: String
    val isRead: Boolean
}

/** A notification of the centre, as mapped from the server's message (mapToNotificationBusinessModel). */
data class NotificationItem(
    override val id: Int,
    override val actionType: ActionType,
    val thumbnail: String,
    override val title: String,
    val body: String,
    val footer: String,
    val createDate: Long?,
    val isOpened: Boolean,
    val embeddedValue: Pair<ByteArray, String>,
) : NotificationModel {
    /**
     * The row reads the item's own fields under other names: content is the body, summary the
     * footer, detail the thumbnail, and read the opened flag.
     */
    override val content get() = body
    override val summary get() = footer
    override val detail get() = thumbnail
    override val isRead get() = isOpened
}

typealias NotificationBusinessModel = NotificationItem
