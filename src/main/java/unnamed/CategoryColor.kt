/*
 * Names ten category colors by six-digit uppercase hex code and maps a hex code back to its color.
 */
package unnamed

import android.annotation.SuppressLint

enum class CategoryColor (
        val colorHexCode: String
) {
    COLOR_1 ("00C26E"),
    COLOR_2 ("FFB44A"),
    COLOR_3 ("FF8B4A"),
    COLOR_4 ("EB5A46"),
    COLOR_5 ("C984FE"),
    COLOR_6 ("1779BF"),
    COLOR_7 ("00B9C2"),
    COLOR_8 ("4DC484"),
    COLOR_9 ("FF8ACB"),
    COLOR_10 ("344563");

    companion object {

        @SuppressLint("DefaultLocale")
        fun fromColorHexCode(colorHexCode: String) = values().find {
            // The input is uppercased before comparing, so "ffb44a" gives COLOR_2, and any code
            // that matches no entry gives COLOR_1.
            it.colorHexCode == colorHexCode.uppercase()
        } ?: COLOR_1
    }
}
