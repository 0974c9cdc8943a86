package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for a response body with an unspecified data type.
 */
class UserGetMyBookIdNotSuspendRawType : AN0<ResponseBody<*>>()
