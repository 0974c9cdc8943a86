/*
 * One notification's id, with its data text and its subdata as raw bytes.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

data class UserUpdateIsOpenedNotiListData(
    val noti_id: Int,
    val noti_data: String,
    val noti_subdata: ByteArray
)
