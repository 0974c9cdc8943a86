/*
 * Holds one notification as an immutable record whose fields all default to null, so any subset
 * can be present. The companion's createFromMap builds an instance from a string-keyed map using
 * the getInt, getString, getBoolean and getMap helpers. It also copies in the caller's opened flag
 * and decryption pair. Key lists the map key names that go with these fields.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import unnamed.getBoolean
import unnamed.getInt
import unnamed.getMap
import unnamed.getString

/**
 * Data class equality and hashCode cover every property, including decrypted, whose ByteArray
 * compares by identity inside Pair, so two records with equal bytes in different arrays are
 * unequal.
 */
data class NotificationData (
    val id: Int? = null,
    val title: String? = null,
    val body: String? = null,
    val actionType: String? = null,
    val isRequireToken: Boolean? = null,
    val thumbnail: String? = null,
    val footer: String? = null,
    val actionValue: Map<String, Any>? = null,
    val isOpened: Boolean? = null,
    val decrypted: Pair<ByteArray, String>? = null,
    val datetime: String? = null,
    val type: String? = null,
    val bookId: Int? = null,
    val bookName: String? = null,
    val bookAuthor: String? = null,
    val publisherWriter: String? = null,
    val bookThumbnailPath: String? = null,
    val thumbnailEdition: Int? = null,
    val actionUrl: String? = null,
    val icon: String? = null,
    val commentKey: String? = null,
    val commentOrder: Int? = null,
    val userIdPublisher: Int? = null,
    val userIdCommenter: Int? = null,
    val displayNameCommenter: String? = null,
    val replyCommentOrder: Int? = null,
    val firstPublishedDate: String? = null,
    val createDate: String? = null,
    val sendingDatetime: String? = null
) {
    companion object {
        // The map's "create_date" value is stored as datetime; createDate stays null.
        fun createFromMap(map: Map<String, Any?>, isNotOpened: Boolean? = true, decryptingPair: Pair<ByteArray, String>? = null): NotificationData {
            // These key literals equal the first ten Key constants, for example "thumbnail_path"
            // feeds thumbnail, so a renamed key must change both here and in Key.
            return NotificationData(
                    id = map.getInt("id"),
                    thumbnail = map.getString("thumbnail_path"),
                    thumbnailEdition = map.getInt("thumbnail_edition"),
                    title = map.getString("title"),
                    body = map.getString("body"),
                    footer = map.getString("footer"),
                    isRequireToken = map.getBoolean("is_require_token"),
                    actionType = map.getString("action_type"),
                    actionValue = map.getMap("action_value"),
                    datetime = map.getString("create_date"),
                    isOpened = isNotOpened,
                    decrypted = decryptingPair
            )
        }
    }

    object Key {
        const val ID = "id"
        const val THUMBNAIL_PATH = "thumbnail_path"
        const val THUMBNAIL_EDITION = "thumbnail_edition"
        const val TITLE = "title"
        const val BODY = "body"
        const val FOOTER = "footer"
        const val IS_REQUIRE_TOKEN = "is_require_token"
        const val ACTION_TYPE = "action_type"
        const val ACTION_VALUE = "action_value"
        const val CREATE_DATE = "create_date"

        /**
         * From here on the keys name fields that createFromMap does not read from the map.
         */
        const val TYPE = "type"
        const val DATETIME = "datetime"

        const val BOOK_ID = "book_id"
        const val BOOK_NAME = "book_name"
        const val BOOK_AUTHOR = "book_author"
        const val PUBLISHER_WRITER = "publisher_writer"
        const val BOOK_THUMBNAIL_PATH = "book_thumbnail_path"

        const val ACTION_URL = "action_url"
        const val ICON = "icon"
        const val COMMENT_KEY = "comment_key"
        const val COMMENT_ORDER = "comment_order"
        const val USER_ID_PUBLISHER = "user_id_publisher"
        const val USER_ID_COMMENTER = "user_id_commenter"
        const val DISPLAY_NAME_COMMENTER = "display_name_commenter"
        const val REPLY_COMMENT_ORDER = "reply_comment_order"
        const val FIRST_PUBLISHED_DATE = "first_published_date"
        const val SENDING_DATETIME = "sending_datetime"
    }
}
