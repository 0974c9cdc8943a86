package unnamed

import java.util.Date

/** Dates as the app reads and stores them. */
object DateUtils {
    /**
     * getCurrentDate is the device's clock, unlike DateUtil.now. parse is lenient: an out-of-range
     * field rolls over instead of giving null.
     */
    @JvmStatic
    fun getCurrentDate() = Date()

    /** The current time in milliseconds, as 8 bytes. */
    @JvmStatic
    fun encodeCurrentTimestamp(): ByteArray = NumberEncoder.encodeLong(System.currentTimeMillis())

    /** A server date ("yyyy-MM-dd HH:mm:ss"); null when it is not one. */
    @JvmStatic
    fun parse(date: String): Date? = runCatching { DateFormats.timestampFormat().parse(date) }.getOrNull()

    /** The date as the app stores it locally ("yyyy-MM-dd HH:mm:ss", most significant first). */
    @JvmStatic
    fun formatLocalDate(date: Date): String = DateFormats.timestampFormat().format(date)
}
