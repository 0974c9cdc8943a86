package unnamed

import java.util.Date

/** The time now, and whether a span of milliseconds reached a number of seconds. */
object Clock {
    @JvmStatic
    fun now(): Date = Date()

    /**
     * Seconds are widened to Long before multiplying, so Int can't overflow; e.g. 1500 ms against
     * 1 s is true.
     */
    @JvmStatic
    fun hasElapsed(elapsedMillis: Long, seconds: Int): Boolean = elapsedMillis >= seconds * 1000L
}
