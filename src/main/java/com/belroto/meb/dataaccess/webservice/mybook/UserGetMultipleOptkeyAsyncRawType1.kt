/*
 * Captures nullable ResponseBodyEnc as a Gson TypeToken for parsing.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBodyEnc
import com.google.gson.reflect.TypeToken

class UserGetMultipleOptkeyAsyncRawType1 : TypeToken<ResponseBodyEnc?>()
