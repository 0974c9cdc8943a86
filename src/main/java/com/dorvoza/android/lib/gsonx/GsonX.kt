package com.dorvoza.android.lib.gsonx

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonX {
    private val gson = Gson()

    /** Reads json as type; text that is not one (or is empty) throws FromJsonException. */
    fun <T> fromJson(json: String, type: Type): T {
        val value: T? = try {
            gson.fromJson<T>(json, type)
        } catch (e: com.google.gson.JsonParseException) {
            throw FromJsonException(json, e)
        }
        // Gson gives null rather than throwing for empty or whitespace-only text, so that case
        // fails here too.
        return value ?: throw FromJsonException(json, NullPointerException("no value"))
    }
}
