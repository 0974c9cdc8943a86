package com.belroto.meb.reader.model

/** How a book's pages run: forward, right to left (invert_read_direction 1) or top to bottom (2). */
enum class ReadingDirection {
    NORMAL, INVERT, VERTICAL;

    companion object {
        @JvmStatic
        fun fromTypeValue(value: Int): ReadingDirection = when (value) {
            1 -> INVERT
            2 -> VERTICAL
            else -> NORMAL
        }
    }
}
