/*
 * Unchecked base exception for JSON conversion errors, with an optional message and cause.
 */
package com.dorvoza.android.lib.gsonx

/**
 * Base GSONX exception.
 */
open class JsonParseException : RuntimeException {
    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, e: Throwable) : super(message, e)
}
