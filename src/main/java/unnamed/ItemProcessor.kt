package unnamed

/**
 * Receives items one at a time through a suspending call.
 */
interface ItemProcessor<T> {
    /**
     * Called for each item in turn; the next call waits until this one returns.
     */
    suspend fun process(item: T)
}
