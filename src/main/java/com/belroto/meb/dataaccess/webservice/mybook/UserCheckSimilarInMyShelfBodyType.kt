/*
 * Captures ResponseBody wrapping nullable UserCheckSimilarInMyShelfData as a Gson type, keeping
 * the generic argument that erasure would otherwise drop.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfData
import com.google.gson.reflect.TypeToken

class UserCheckSimilarInMyShelfBodyType : TypeToken<ResponseBody<UserCheckSimilarInMyShelfData?>>()
