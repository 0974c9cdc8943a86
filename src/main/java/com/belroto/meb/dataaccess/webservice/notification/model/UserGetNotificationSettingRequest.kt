package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.BaseRequest

// Request for getting notification settings
class UserGetNotificationSettingRequest(token: String) : BaseRequest(){
    /**
     * Token identifying the user whose settings are read.
     */
    val token: String = token
}
