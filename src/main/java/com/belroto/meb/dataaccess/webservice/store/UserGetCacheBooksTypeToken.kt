/*
 * Gson type token in which both the ResponseBody and its UserGetCacheBooksData are declared
 * nullable.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooksData
import com.google.gson.reflect.TypeToken

internal class UserGetCacheBooksTypeToken : TypeToken<ResponseBody<UserGetCacheBooksData?>?>()
