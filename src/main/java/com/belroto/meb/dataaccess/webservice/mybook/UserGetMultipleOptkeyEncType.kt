package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBodyEnc
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for the encrypted response envelope.
 */
class UserGetMultipleOptkeyEncType : AN0<ResponseBodyEnc?>()
