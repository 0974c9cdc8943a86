package unnamed

/**
 * A property of type [V] that is read from a receiver of type [T].
 */
interface KY0<in T, out V> : LY0<V>, ((T) -> V) {
    interface a<in T, out V> : IY0, ((T) -> V)

    fun d(): a<T, V>

    fun get(receiver: T): V
}
