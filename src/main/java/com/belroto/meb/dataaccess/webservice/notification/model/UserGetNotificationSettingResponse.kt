/*
 * Response for fetching notification settings, pairing the call's status with the setting list.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.Status

class UserGetNotificationSettingResponse(status: Status, data: UserGetNotificationSettingData){
    val status: Status = status
    val data: UserGetNotificationSettingData = data
}
