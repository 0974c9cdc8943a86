@file:JvmName("PushNotificationDataKt")

package com.belroto.meb.dataaccess.webservice.notification.push.model

import com.belroto.meb.dataaccess.webservice.notification.model.NotificationData
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationData.Key
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * A push message as a notification: its data payload's keys (all text, as FCM carries them), with
 * the title and body of its notification block when the data has none. A value that does not parse
 * (a number, a boolean, action_value's JSON) is left null.
 */
fun RemoteMessage.toNotification(): NotificationData {
    val data = this.data
    // A missing key or a value that is not a whole number gives null: "12" gives 12, "12.5" gives
    // null.
    fun int(key: String) = data[key]?.toIntOrNull()
    // isRequireToken takes only "true" or "false" exactly; "1" or "True" gives null.
    return NotificationData(
        id = int(Key.ID),
        title = data[Key.TITLE] ?: notification?.title,
        body = data[Key.BODY] ?: notification?.body,
        actionType = data[Key.ACTION_TYPE],
        isRequireToken = data[Key.IS_REQUIRE_TOKEN]?.toBooleanStrictOrNull(),
        thumbnail = data[Key.THUMBNAIL_PATH],
        footer = data[Key.FOOTER],
        actionValue = data[Key.ACTION_VALUE]?.let { parseMap(it) },
        datetime = data[Key.DATETIME],
        type = data[Key.TYPE],
        bookId = int(Key.BOOK_ID),
        bookName = data[Key.BOOK_NAME],
        bookAuthor = data[Key.BOOK_AUTHOR],
        actionUrl = data[Key.ACTION_URL],
        commentKey = data[Key.COMMENT_KEY],
        commentOrder = int(Key.COMMENT_ORDER),
        createDate = data[Key.CREATE_DATE],
        sendingDatetime = data[Key.SENDING_DATETIME]
    )
}

private fun parseMap(json: String): Map<String, Any>? = try {
    // The TypeToken keeps Map<String, Any> at run time. Numbers in the JSON come back as Double,
    // and the text "null" gives null.
    Gson().fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
} catch (e: JsonParseException) {
    null
}
