package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBodyEnc
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for the encrypted response envelope, nullable.
 */
class UserGetMultipleOptkeyRawType1 : AN0<ResponseBodyEnc?>()
