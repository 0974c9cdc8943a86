/*
 * Request that carries the token and the list of notification settings to update, on top of the
 * fields of BaseRequest.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.BaseRequest

// Request for updating notification settings
class UserSetNotificationSettingRequest(token: String, notification_setting_list: List<SettingNotificationData>): BaseRequest(){
    val token: String = token
    val notification_setting_list: List<SettingNotificationData> = notification_setting_list
}
