package unnamed

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    @JvmStatic
    fun now(): Date = Date()

    /** Now by the server's clock: the user's time difference from it added. */
    fun nowWithTimeDiff(): Date = Date(now().time + getTimeOffset())

    /**
     * A new SimpleDateFormat per call, since the class is not thread-safe. Locale.US keeps the
     * digits ASCII.
     */
    @JvmStatic
    fun getDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.US)

    /** The time now as DateFormats' time stamp text, in bytes. */
    @JvmStatic
    fun getCurrentTimestampByte(): ByteArray = DateFormats.timestampFormat().format(now()).toByteArray(Charsets.UTF_8)

    /** How far the server's clock is ahead of the device's, in milliseconds, as kept for the signed-in user (0 when unknown). */
    @JvmStatic
    fun getTimeOffset(): Long = AppContainer.getUserManager().getCurrentUser()?.getTimeDiff()?.let { CommonUtils.toLong(it) } ?: 0L

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. A negative elapsed time counts as within it.
     */
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /** True for an elapsed time under a day: a stored attestation verdict is still used. */
    @JvmStatic
    fun isWithinTimeout(elapsedMs: Long): Boolean = elapsedMs < DAY_MS

    /** True for an elapsed time under a day: the last update check is too recent to repeat. */
    @JvmStatic
    fun isRecent(elapsedMs: Long): Boolean = elapsedMs < DAY_MS
}

/**
 * Parsing and formatting share this one pattern, so stored stamps read back.
 */
object DateFormats {
    /** The time stamps stored in users.time_stamp. */
    @JvmStatic
    fun timestampFormat() = DateTimeUtils.getDateFormat("yyyy-MM-dd HH:mm:ss")
}
