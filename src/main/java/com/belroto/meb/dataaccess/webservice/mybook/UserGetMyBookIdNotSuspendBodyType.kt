/*
 * Captures ResponseBody with nullable UserGetMyBookID.Data as a Gson type, keeping the generic
 * argument.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMyBookID
import com.google.gson.reflect.TypeToken

class UserGetMyBookIdNotSuspendBodyType : TypeToken<ResponseBody<UserGetMyBookID.Data?>>()
