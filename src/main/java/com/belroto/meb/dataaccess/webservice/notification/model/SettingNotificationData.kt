/*
 * Notification setting as sent by the web service, with an enable level plus _th and _en variants
 * of title and description.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

class SettingNotificationData(
        val notification_type_name: String,
        val notification_enable_level: Int,
        val notification_title_th: String,
        val notification_title_en: String,
        val notification_description_th: String,
        val notification_description_en: String
)
