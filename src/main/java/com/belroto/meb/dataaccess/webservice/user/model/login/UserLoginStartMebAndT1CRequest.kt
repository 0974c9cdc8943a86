/*
 * Request body for a username-and-password login start. device_model and os_version default from
 * the running device, so callers supply only the other fields.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserLoginStartMebAndT1CRequest(
        val device_id: String,
        val device_name: String,
        val username: String,
        val password: String,
        val device_info: String,
        val device_model: String = Build.DEVICE,
        val os_version: String = "sdk_" + Build.VERSION.SDK_INT,
        val application_info: String
) : BaseRequest()
