package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyData
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for the decrypted payload, which may parse to null.
 */
class UserGetMultipleOptkeyDecryptType : AN0<UserGetMultipleOptkeyData?>()
