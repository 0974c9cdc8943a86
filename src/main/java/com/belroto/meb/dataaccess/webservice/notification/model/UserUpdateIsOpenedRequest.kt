package com.belroto.meb.dataaccess.webservice.notification.model

import com.belroto.meb.asynctask.webservice.BaseRequest

// Request for updating notifications
data class UserUpdateIsOpenedRequest(
    val user_id: Int,
    val noti_list: List<UserUpdateIsOpenedNotiListData>,
    val app_domain: String
) : BaseRequest()
