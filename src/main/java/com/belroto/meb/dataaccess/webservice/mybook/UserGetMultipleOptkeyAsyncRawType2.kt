package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import unnamed.AN0

/**
 * Type token for a nullable response body with any data type.
 */
class UserGetMultipleOptkeyAsyncRawType2 : AN0<ResponseBody<*>?>()
