package unnamed

/** Dates as the app stores them. */
object DateUtils {
    /** The current time in milliseconds, as 8 bytes. */
    @JvmStatic
    fun encodeCurrentTimestamp(): ByteArray = NumberEncoder.encodeLong(System.currentTimeMillis())
}
