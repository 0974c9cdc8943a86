package com.belroto.meb.dataaccess.webservice.notification.model

import unnamed.PageLinkType

/** What a notification or a news item does when tapped, from its action type, value and url. */
data class NotificationActionData(
    val actionValue: Map<String, Any>? = null,
    val actionType: String? = null,
    val actionUrl: String? = null,
    val isRequireToken: Boolean? = null
) {
    sealed class ActionType {
        class GoToBook(val bookId: Int) : ActionType()
        class OpenWebView(val url: String, val isRequireToken: Boolean) : ActionType()
        class OpenExternalBrowser(val url: String) : ActionType()
        class GoToComment(val bookId: Int) : ActionType()
        class GoToReplyComment(val bookId: Int) : ActionType()
        object Unknown : ActionType()
    }

    /** The action; Unknown for an unknown type or one that lacks the book id or url it needs. */
    fun actionType(): ActionType {
        // actionUrl wins over a "url" inside actionValue.
        val url = actionUrl ?: actionValue?.get("url")?.toString()
        // Gson reads JSON numbers in a Map<String, Any> as Double, so the book id may be a Number
        // or text. Both 12.0 and "12.0" give 12.
        val bookId = (actionValue?.get(NotificationData.Key.BOOK_ID) as? Number)?.toInt()
            ?: actionValue?.get(NotificationData.Key.BOOK_ID)?.toString()?.toDoubleOrNull()?.toInt()
        // A known type that lacks its book id or url gives null here and so ends as Unknown.
        return when (actionType) {
            NotificationNewsActionType.INTERNAL.value -> url?.let { ActionType.OpenWebView(it, isRequireToken ?: false) }
            NotificationNewsActionType.EXTERNAL.value -> url?.let { ActionType.OpenExternalBrowser(it) }
            PageLinkType.OPEN_BOOK.data -> bookId?.let { ActionType.GoToBook(it) }
            COMMENT -> bookId?.let { ActionType.GoToComment(it) }
            REPLY_COMMENT -> bookId?.let { ActionType.GoToReplyComment(it) }
            else -> null
        } ?: ActionType.Unknown
    }

    companion object {
        /**
         * The action type texts that open a book's comments and a comment's replies.
         */
        const val COMMENT = "gotocomment"
        const val REPLY_COMMENT = "gotoreplycomment"
    }
}
