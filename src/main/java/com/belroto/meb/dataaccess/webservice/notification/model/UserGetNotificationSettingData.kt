package com.belroto.meb.dataaccess.webservice.notification.model

/**
 * Response data for getting notification settings
 */
class UserGetNotificationSettingData(notification_setting_list: List<SettingNotificationData>){
    /**
     * Holds the settings list returned by the server.
     */
    val notification_setting_list = notification_setting_list
}
