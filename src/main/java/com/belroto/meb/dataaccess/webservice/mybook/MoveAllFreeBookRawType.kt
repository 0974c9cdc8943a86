package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.google.gson.reflect.TypeToken as AN0

/**
 * Type token for a status-only response, nullable.
 */
class MoveAllFreeBookRawType : AN0<StatusOnlyResponse?>()
