/*
 * Resettable singleton whose count is always zero and whose reset does nothing.
 */
package unnamed

object NoOpCounter: Resettable {
    override fun getCount(): Int = 0
    override fun reset() {}
}
