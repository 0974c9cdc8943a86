/*
 * Request for registering a push token; only push_token is nullable, and the other fields are
 * required.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.BaseRequest

data class RegisterPushTokenRequest(
    val push_token: String?,
    val token: String,
    val user_id: String,
    val device_id: String,
    val app_domain: String
) : BaseRequest()
