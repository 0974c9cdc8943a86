package com.belroto.meb.dataaccess.webservice.notification.model

/**
 * One notification of a userGetNotiData page: noti_message comes encrypted, as the server sent it.
 */
class UserGetNotiDataItem(val noti_id: Int?, val noti_message: String?, val is_opened: Boolean?)
