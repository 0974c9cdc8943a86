package com.dorvoza.android.lib.gsonx

/**
 * Exception indicating that GSON was unable to convert Object (src) to Json Object
 */
class ToJsonException(src: Any, e: Throwable) :
        JsonParseException("Error Converting '${src.javaClass.simpleName}'", e)
