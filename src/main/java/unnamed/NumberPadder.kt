package unnamed

/** Left-pads text to a length with a character: a book id 123 padded to 10 with "0" is "0000000123". */
object NumberPadder {
    /**
     * Only padChar's first character is used, and an empty padChar throws. Text already that long
     * or longer comes back unchanged.
     */
    @JvmStatic
    fun pad(text: String, length: Int, padChar: String): String = text.padStart(length, padChar[0])
}
