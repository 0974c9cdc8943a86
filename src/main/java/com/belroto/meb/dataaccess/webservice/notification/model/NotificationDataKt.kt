/*
 * Turns a NotificationData record into a NotificationItem: it builds the action from the raw
 * action fields, appends "tiny.gif" to book thumbnails, and parses the date string into epoch
 * milliseconds. A private helper builds a prefixed display date from the first non-null of three
 * date fields.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import unnamed.DateUtils
import unnamed.NotificationItem
import unnamed.TimeFormatter
import unnamed.orDefault

fun NotificationData.mapToNotificationBusinessModel(): NotificationItem {
    val actionData = NotificationActionData(
        actionValue = this.actionValue,
        actionType = this.actionType,
        actionUrl = this.actionUrl,
        isRequireToken = this.isRequireToken
    )
    val itemThumbnail = this.thumbnail.orDefault()
    val actionType = actionData.actionType()
    // Book thumbnails that point at the "Thumbnail/" folder get "tiny.gif" appended
    val resourceName = if (actionType is NotificationActionData.ActionType.GoToBook && itemThumbnail.endsWith("Thumbnail/")) {
        itemThumbnail + "tiny.gif"
    } else {
        itemThumbnail
    }
    return NotificationItem(
        id = this.id.orDefault(),
        actionType = actionType,
        thumbnail = resourceName,
        title = this.title.orDefault(),
        body = this.body.orDefault(),
        footer = this.footer.orDefault(),
        createDate = try {
            // A null datetime, or any Throwable thrown while parsing it, leaves createDate null.
            this.datetime?.let { DateUtils.parse(it) }?.time
        } catch (exception: Throwable) {
            null
        },
        isOpened = this.isOpened ?: true,
        embeddedValue = this.decrypted ?: Pair(ByteArray(0), ""),
    )
}

private fun NotificationData.displayDateOldVersion(prefix: String): String {
    var date = ""
    val itemDate = this.firstPublishedDate
        ?: this.sendingDatetime
        ?: this.createDate ?: ""
    // If firstPublishedDate is present but empty, the result is empty even when the later dates
    // exist.
    if (itemDate.isNotEmpty()) {
        val parseDate = DateUtils.parse(itemDate)
        date =
            "$prefix ${TimeFormatter.format(parseDate?.time ?: 0L)}"
    }
    return date
}
