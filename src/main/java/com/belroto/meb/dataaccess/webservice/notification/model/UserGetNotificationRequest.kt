package com.belroto.meb.dataaccess.webservice.notification.model

/**
 * Request for getting notification data
 */
class UserGetNotificationRequest(app_domain: String, user_id: Int){
    /**
     * Names the app domain and user whose notification data is requested.
     */
    val app_domain = app_domain
    val user_id = user_id
}
