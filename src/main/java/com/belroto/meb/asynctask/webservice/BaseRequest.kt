package com.belroto.meb.asynctask.webservice

import unnamed.AppConfig
import unnamed.AppInfo

/** The fields every request carries besides its own. */
open class BaseRequest {
    val app_id: String = AppConfig.mode
    val app_type_id: Int = AppConfig.version
    val app_ver: String = AppInfo.getVersionName()
    val app_platform: String = "AND"
}
