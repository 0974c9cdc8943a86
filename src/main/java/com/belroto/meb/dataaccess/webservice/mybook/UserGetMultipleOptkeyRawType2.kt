package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import unnamed.AN0

/**
 * Type token for a nullable response body with any data type.
 */
class UserGetMultipleOptkeyRawType2 : AN0<ResponseBody<*>?>()
