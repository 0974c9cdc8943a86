package unnamed

/**
 * Work item that may carry a [SequencedOperation]; items are ordered by that operation's sequence.
 */
abstract class PriorityItem {

    abstract fun process(input: Any?): Any?

    abstract val schedule: SequencedOperation<*>?

    /**
     * Returns true if this item's operation has a lower sequence than the operation of [other].
     * Returns false if either item has no operation.
     */
    fun isBefore(other: PriorityItem): Boolean {
        // Items without a schedule are never ordered before or after anything, so isBefore is
        // false both ways.
        val current = schedule ?: return false
        val otherSchedule = other.schedule ?: return false
        return current.sequence() < otherSchedule.sequence()
    }

    override fun toString(): String {
        // Debug form only; it does not include the item's schedule or sequence.
        return debugClassName(this) + "@" + debugAddress(this)
    }
}
