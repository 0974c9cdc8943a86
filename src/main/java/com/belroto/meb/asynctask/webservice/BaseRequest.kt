package com.belroto.meb.asynctask.webservice

import unnamed.AppInfo

/** The fields every request carries besides its own. */
open class BaseRequest {
    // AppConfig.mode and AppConfig.version; AppConfig is not in the build yet
    val app_id: String = ""
    val app_type_id: Int = 1
    val app_ver: String = AppInfo.getVersionName()
    val app_platform: String = "AND"
}
