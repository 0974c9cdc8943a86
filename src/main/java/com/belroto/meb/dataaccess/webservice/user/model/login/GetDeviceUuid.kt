package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseRequest

/** Asks the server for a UUID of this device; its MD5 is the device_id of later requests. */
class GetDeviceUuid {
    /**
     * The defaults read the device's model, device name and SDK level, for example "sdk_34".
     */
    class Request(
        val device_name: String = Build.MODEL,
        val device_model: String = Build.DEVICE,
        val os_version: String = "sdk_${Build.VERSION.SDK_INT}"
    ) : BaseRequest()

    class Data(val device_uuid: String)
}
