/*
 * Captures nullable UserGetMultipleOptkeyData as a Gson type for reading parsed payload data.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyData
import com.google.gson.reflect.TypeToken

class UserGetMultipleOptkeyDecryptType : TypeToken<UserGetMultipleOptkeyData?>()
