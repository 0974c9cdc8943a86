/*
 * Converts notification settings between the web-service SettingNotificationData and the
 * SettingNotification business model. Every field is copied one for one in both directions, so a
 * round trip gives back equal field values. The list versions map each element and keep the order.
 * A field added to either class needs both converters updated.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import unnamed.SettingNotification

fun SettingNotificationData.toBusinessModel(): SettingNotification {
    return SettingNotification(
        typeName = this.notification_type_name,
        enableLevel = this.notification_enable_level,
        titleEn = this.notification_title_en,
        titleTh = this.notification_title_th,
        descriptionEn = this.notification_description_en,
        descriptionTh = this.notification_description_th
    )
}

/**
 * An empty list maps to an empty list.
 */
fun List<SettingNotificationData>.toBusinessModels(): List<SettingNotification> {
    return this.map { data -> data.toBusinessModel() }
}

fun SettingNotification.toDataModel(): SettingNotificationData {
    return SettingNotificationData(
        notification_type_name = this.typeName,
        notification_enable_level = this.enableLevel,
        notification_title_en = this.titleEn,
        notification_title_th = this.titleTh,
        notification_description_en = this.descriptionEn,
        notification_description_th = this.descriptionTh
    )
}

fun List<SettingNotification>.toDataModels(): List<SettingNotificationData> {
    return this.map { business -> business.toDataModel() }
}
