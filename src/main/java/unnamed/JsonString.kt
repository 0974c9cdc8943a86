package unnamed

import com.google.gson.Gson

/** This object as JSON text. */
fun Any.toJsonString(): String = Gson().toJson(this)
