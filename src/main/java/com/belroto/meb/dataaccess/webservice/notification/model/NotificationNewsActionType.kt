/*
 * Maps news action strings to constants, and fromValue returns null for null or unknown strings.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

enum class NotificationNewsActionType(val value: String) {
    INTERNAL("open_web_view"),
    EXTERNAL("open_browser");

    companion object {
        @JvmStatic
        fun fromValue(s: String?) = values().find { it.value == s }
    }
}
