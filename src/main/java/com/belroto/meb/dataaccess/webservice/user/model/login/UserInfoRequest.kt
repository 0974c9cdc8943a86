/*
 * Request for user info in which device_name, device_model and os_version default from
 * android.os.Build, so callers must supply only token, device_id and device_info.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build

class UserInfoRequest(
    val token: String,
    val device_id: String,
    val device_name: String = Build.MODEL,
    val device_info: String,
    val device_model: String = Build.DEVICE,
    val os_version: String = "sdk_${Build.VERSION.SDK_INT}" // e.g. "sdk_14"
)
