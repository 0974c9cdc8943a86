/*
 * Parses a color string, returning null instead of throwing on any Exception.
 */
package unnamed

import android.graphics.Color

fun String.toColorIntOrNull(): Int? {
        return try {
            Color.parseColor(this)
        } catch (e: Exception) {
            null
        }
    }
