package unnamed

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    @JvmStatic
    fun now(): Date = Date()

    @JvmStatic
    fun getDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.US)

    /** The time now as DateFormats' time stamp text, in bytes. */
    @JvmStatic
    fun getCurrentTimestampByte(): ByteArray = DateFormats.timestampFormat().format(now()).toByteArray(Charsets.UTF_8)
}

object DateFormats {
    /** The time stamps stored in users.time_stamp. */
    @JvmStatic
    fun timestampFormat() = DateTimeUtils.getDateFormat("yyyy-MM-dd HH:mm:ss")
}
