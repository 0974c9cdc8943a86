package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBodyEnc
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for the encrypted envelope parsed first in the async flow.
 */
class UserGetMultipleOptkeyAsyncEncType : AN0<ResponseBodyEnc?>()
