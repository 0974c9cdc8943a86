package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.store.model.theone.SaveT1CBackReceivedData
import com.google.gson.reflect.TypeToken

/**
 * Keeps the nullable data type of the partner card's save-back response for parsing.
 */
internal class SaveT1CBackReceivedDataTypeToken : TypeToken<ResponseBody<SaveT1CBackReceivedData.Data?>>()
