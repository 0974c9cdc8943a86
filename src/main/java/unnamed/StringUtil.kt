package unnamed

object StringUtil {
    /** text preceded by as many pad as it takes to be length long ("42" to 5 with "0" gives "00042"). */
    @JvmStatic
    fun padLeft(text: String, length: Int, pad: String): String {
        val builder = StringBuilder()
        while (builder.length + text.length < length) builder.append(pad)
        return builder.append(text).toString()
    }
}
