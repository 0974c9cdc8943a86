package unnamed

import android.database.Cursor

fun String?.orDefault(): String = this ?: ""

fun Boolean.toInt(): Int = if (this) 1 else 0

/** value when this is true, else null. */
fun <T> Boolean.then(value: T): T? = if (this) value else null

fun <T> T?.orElse(other: T): T = this ?: other

fun <T> T?.or(other: T): T = this ?: other

/**
 * Null also when the cursor has no such column (index -1), not just for NULL.
 */
fun Cursor.getIntOrNull(column: String): Int? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getInt(it) }

fun Cursor.getLongOrNull(column: String): Long? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getLong(it) }

/** These bytes as Base64 text without line breaks. */
fun ByteArray.toEncodedString(): String = android.util.Base64.encodeToString(this, android.util.Base64.NO_WRAP)

fun Int?.orDefault(): Int = this ?: 0

fun Int?.orDefault(default: Int): Int = this ?: default

fun Boolean?.orDefault(): Boolean = this ?: false

fun String?.toIntOrDefault(): Int = this?.toIntOrNull() ?: 0

/** A version "major.minor.patch" as one number, each part counted on its own (1.10 above 1.9); 0.0 when it is not one. */
fun String.toVersionNumber(): Double {
    // A part that is not a whole number, as in "1.2b", makes the whole result 0.0.
    val parts = split('.').map { it.trim().toIntOrNull() ?: return 0.0 }
    // Zeros fill missing parts: "2.5" gives 2,005,000, and parts past the third are ignored.
    return (parts + listOf(0, 0, 0)).let { it[0] * 1e6 + it[1] * 1e3 + it[2] }
}
