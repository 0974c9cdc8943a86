/*
 * Captures nullable ResponseBody with unknown data type as a Gson TypeToken.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.google.gson.reflect.TypeToken

class UserGetMultipleOptkeyRawType2 : TypeToken<ResponseBody<*>?>()
