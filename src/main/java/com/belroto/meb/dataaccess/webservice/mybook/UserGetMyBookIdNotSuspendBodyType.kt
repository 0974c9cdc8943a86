package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMyBookID
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for a response body whose book id data may be null.
 */
class UserGetMyBookIdNotSuspendBodyType : AN0<ResponseBody<UserGetMyBookID.Data?>>()
