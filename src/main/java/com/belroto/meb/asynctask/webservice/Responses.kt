package com.belroto.meb.asynctask.webservice

import com.dorvoza.android.lib.gsonx.GsonX
import com.google.gson.reflect.TypeToken

/** A reply {"status": {...}, "data": ...}. */
open class ResponseBody<D> {
    var status: Status = Status()
    var data: D? = null
}

/** A reply of which only the status is read. */
class StatusOnlyResponse(val status: Status = Status())

/** A reply whose data comes encrypted, as base64 text in data_enc. */
class ResponseBodyEnc(val status: Status = Status(), val data_enc: String? = null)

/** Reads this JSON text as T; throws JsonParseException when it is not a T. */
inline fun <reified T> String.parse(): T = GsonX.fromJson(this, object : TypeToken<T>() {}.type)
