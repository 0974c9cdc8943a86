/*
 * Converts notification items from the web service into business models for one user. Locally
 * stored notification ids are read first. Items that lack an id or message, or whose message the
 * decryptor rejects, are dropped. The rest are parsed from the decrypted text into a map with "id"
 * added, then built through NotificationData.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import unnamed.DatabaseUtil
import unnamed.NotificationBusinessModel
import com.google.gson.reflect.TypeToken
import unnamed.VsonTypeConverter

class UserGetNotiDataItemMapper(
    private val decryptor: (String) -> Pair<ByteArray, String>?,
    private val userId: Int
) {
    suspend fun transform(notiDataItemList: List<UserGetNotiDataItem>): List<NotificationBusinessModel> {
        // Ids of notifications stored locally, in the form "<userId>_<notiId>"
        val isOpenList: List<String> = DatabaseUtil.executeDb {
            val isOpenList = ArrayList<String>()
            val query = "SELECT id FROM mynotification;"
            val cursor = it.rawQuery(query, null)
            while (cursor.moveToNext()) {
                val notiId = cursor.getString(cursor.getColumnIndex("id"))
                isOpenList.add(notiId)
            }
            cursor.close()
            // A null result from executeDb becomes an empty list, so only the server's flag
            // decides whether a notification is opened.
            isOpenList
        } ?: emptyList()
        // Opened is true when the local list holds the key, for example "5_12" for userId 5 and
        // noti_id 12; otherwise the item's is_opened value is kept.
        return notiDataItemList.asSequence().filter { item ->
            item.noti_id != null && item.noti_message != null
        }.mapNotNull { item ->
            // A notification stored locally counts as opened
            decryptor.invoke(item.noti_message!!)?.let { Triple(item.noti_id!!, it, isOpenList.contains("${userId}_${item.noti_id}").takeIf { it } ?: item.is_opened) }
        }.map { Triple(it.first, it.second.run { VsonTypeConverter.toT<Map<String, Any>>(second, object : TypeToken<Map<String, Any>>() {}.type) }.run { this + mapOf("id" to it.first) }, it.third) to it.second }.map { notificationData ->
            NotificationData.createFromMap(
                notificationData.first.second,
                notificationData.first.third,
                notificationData.second)
        }.map { it.mapToNotificationBusinessModel() }.toList()
    }
}
