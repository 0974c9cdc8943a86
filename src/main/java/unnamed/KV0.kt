package unnamed

/**
 * Holder of a lazily-initialized value of type [T].
 */
interface KV0<T> {
    /**
     * Lazily-initialized value.
     */
    val value: T
}
