/*
 * Captures the nullable StatusOnlyResponse type as a Gson TypeToken for reflective parsing.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.google.gson.reflect.TypeToken

class MoveAllFreeBookStatusType : TypeToken<StatusOnlyResponse?>()
