package unnamed

/**
 * Contract for something that can be reset and reports a count.
 */
interface Resettable {
    fun reset()
    fun getCount(): Int
}
