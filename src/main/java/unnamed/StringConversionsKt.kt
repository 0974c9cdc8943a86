package unnamed

/**
 * Return parsed Double value or null if String is not a valid Double representation.
 */
fun String.safeParseDouble() : Double? {
    return try {
        if (FloatValuePattern.regex.matches(this)) toDouble()
        else null
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Return parsed Float value or null if String is not a valid Float representation.
 */
fun String.safeParseFloat() : Float? {
    return try {
        if (FloatValuePattern.regex.matches(this)) toFloat()
        else null
    } catch (e: NumberFormatException) {
        null
    }
}
