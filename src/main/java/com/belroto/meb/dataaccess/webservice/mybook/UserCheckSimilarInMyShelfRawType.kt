/*
 * Captures ResponseBody with an unknown data type argument as a Gson TypeToken.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.google.gson.reflect.TypeToken

class UserCheckSimilarInMyShelfRawType : TypeToken<ResponseBody<*>>()
