/*
 * Gson type token for a reply whose data is a nullable GetBookTocData.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookTocData
import com.google.gson.reflect.TypeToken

internal class UserGetBookTocTypeToken : TypeToken<ResponseBody<GetBookTocData?>>()
