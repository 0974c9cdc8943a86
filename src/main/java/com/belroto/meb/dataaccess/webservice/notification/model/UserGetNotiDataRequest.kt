package com.belroto.meb.dataaccess.webservice.notification.model

/**
 * Request for getting a list of notification data
 */
class UserGetNotiDataRequest(user_id: Int, app_domain: String, page_no: Int, result_per_page: Int){
    /**
     * Field names use snake case, matching the request's wire keys.
     */
    val user_id = user_id

    val app_domain = app_domain

    val page_no = page_no

    val result_per_page = result_per_page
}
