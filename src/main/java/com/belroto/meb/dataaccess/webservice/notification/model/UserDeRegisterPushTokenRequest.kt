package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.BaseRequest

/**
 * Takes push_token off the user's devices; the fields are named as in RegisterPushTokenRequest.
 */
class UserDeRegisterPushTokenRequest(
    val push_token: String,
    val user_id: String,
    val device_id: String,
    val app_domain: String
) : BaseRequest()
