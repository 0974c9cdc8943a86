package unnamed

/**
 * A value that may be computed on first read (SafeLazy) or be there already (ValueHolder).
 */
interface LazyHolder<out T> {
    /**
     * T is covariant (out), so a holder of a subtype may be passed where a holder of its supertype
     * is wanted.
     */
    val value: T
}
