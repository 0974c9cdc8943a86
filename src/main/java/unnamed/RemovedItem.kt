package unnamed

/**
 * Struct for removed item.
 */
internal class RemovedItem(
    /**
     * Item that was removed.
     */
    @JvmField internal val item: LockFreeLinkedListNode
) {
    /**
     * Shows the removed node inside a Removed[...] wrapper.
     */
    override fun toString() = "Removed[$item]"
}
