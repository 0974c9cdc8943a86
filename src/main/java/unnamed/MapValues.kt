package unnamed

// Typed reads of a JSON object parsed into a map (Gson gives numbers as Double); null when the key is
// missing or holds another kind of value.

fun Map<String, Any?>.getString(key: String): String? = this[key]?.let { it as? String ?: it.toString() }

/**
 * A Gson Double is cut toward zero, so 3.9 gives 3; a string must be a whole number such as "12".
 */
fun Map<String, Any?>.getInt(key: String): Int? = when (val value = this[key]) {
    is Number -> value.toInt()
    is String -> value.toIntOrNull()
    else -> null
}

/**
 * Only the exact strings "true" and "false" count; "TRUE" or "1" give null.
 */
fun Map<String, Any?>.getBoolean(key: String): Boolean? = when (val value = this[key]) {
    is Boolean -> value
    is String -> value.toBooleanStrictOrNull()
    else -> null
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.getMap(key: String): Map<String, Any>? = this[key] as? Map<String, Any>
