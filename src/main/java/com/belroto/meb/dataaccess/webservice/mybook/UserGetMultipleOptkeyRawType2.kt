package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for a nullable response body with any data type.
 */
class UserGetMultipleOptkeyRawType2 : AN0<ResponseBody<*>?>()
