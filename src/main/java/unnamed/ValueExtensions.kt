package unnamed

import android.database.Cursor

fun String?.orDefault(): String = this ?: ""

fun Boolean.toInt(): Int = if (this) 1 else 0

/** value when this is true, else null. */
fun <T> Boolean.then(value: T): T? = if (this) value else null

fun <T> T?.orElse(other: T): T = this ?: other

fun Cursor.getIntOrNull(column: String): Int? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getInt(it) }

fun Cursor.getLongOrNull(column: String): Long? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getLong(it) }

/** These bytes as Base64 text without line breaks. */
fun ByteArray.toEncodedString(): String = android.util.Base64.encodeToString(this, android.util.Base64.NO_WRAP)
