package com.dorvoza.android.lib.gsonx

/**
 * Exception indicating that GSON was unable to convert JSON Object to object
 */
class FromJsonException(json: String, e: Throwable) :
        JsonParseException("Error Parsing '$json'", e)
