package unnamed

import java.util.Date

/** Dates as the app reads and stores them. */
object DateUtils {
    @JvmStatic
    fun getCurrentDate() = Date()

    /** The current time in milliseconds, as 8 bytes. */
    @JvmStatic
    fun encodeCurrentTimestamp(): ByteArray = NumberEncoder.encodeLong(System.currentTimeMillis())
}
