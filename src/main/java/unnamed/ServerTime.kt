package unnamed

/** How far the server's clock is ahead of this device's, in milliseconds (0 until a server time is known). */
object ServerTime {
    /**
     * Always 0 here, so times corrected by it stay on the device clock.
     */
    @JvmStatic
    fun getOffset(): Long = 0L
}
