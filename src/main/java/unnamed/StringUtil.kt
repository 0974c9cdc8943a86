package unnamed

object StringUtil {
    /** A day as a promotion's end shows it (day/month/year). */
    @JvmStatic
    fun formatDate(date: java.util.Date): String = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(date)

    /** The time left (milliseconds) as days, hours and minutes; the time-up text once none is left. */
    @JvmStatic
    fun getTimeRemain(millis: Long): String {
        // Zero or a negative time shows the time-up text instead of negative counts.
        if (millis <= 0) return StringResources.getString(com.belroto.meb.R.string.promotion_time_up)
        val minutes = millis / 60_000
        // Example: 90,061,000 ms is 1501 minutes, shown as "1d 01h 01m"; seconds are dropped, not
        // rounded.
        return "%dd %02dh %02dm".format(minutes / 1440, minutes / 60 % 24, minutes % 60)
    }

    /** text preceded by as many pad as it takes to be length long ("42" to 5 with "0" gives "00042"). */
    @JvmStatic
    fun padLeft(text: String, length: Int, pad: String): String {
        val builder = StringBuilder()
        // Whole pads are added, so a pad longer than one character can pass length. Text already
        // that long comes back unchanged.
        while (builder.length + text.length < length) builder.append(pad)
        return builder.append(text).toString()
    }
}
