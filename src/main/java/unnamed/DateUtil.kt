package unnamed

import java.util.Date

/**
 * Device clock plus ServerTime's offset; changing the device clock moves this by as much.
 */
object DateUtil {
    /** The time now, as the server counts it. */
    @JvmStatic
    fun now(): Date = Date(System.currentTimeMillis() + ServerTime.getOffset())
}
