package com.belroto.meb.reader.model

/** The reader's colours; strValue is stored in users.colorMode (0 light, 1 sepia, 2 night, 3 dark). */
enum class ReaderTheme(val strValue: String) {
    NORMAL("0"), SEPIA("1"), NIGHT("2"), DARK("3");

    /** The app's look that goes with the reader's colours: dark for night and dark, light otherwise. */
    val baseTheme: unnamed.BaseTheme get() = if (this == NIGHT || this == DARK) unnamed.BaseTheme.Dark else unnamed.BaseTheme.Light

    companion object {
        /** The theme stored as value; anything else reads as NORMAL. */
        @JvmStatic
        fun fromStringValue(value: String?): ReaderTheme = entries.firstOrNull { it.strValue == value } ?: NORMAL
    }
}
