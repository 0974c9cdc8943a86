/*
 * Computes a value on first read and keeps it. Racing threads may each run the initializer, but a
 * compare-and-set on b stores only the first result.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafeLazy<out T>(initializer: ResultSupplier<T>) : LazyHolder<T>, Serializable {
    // Field name is looked up by valueUpdater
    @Volatile
    private var b: Any? = SingletonHolder

    @Volatile
    private var initializer: ResultSupplier<T>? = initializer

    /**
     * Serialization writes a ValueHolder with the value, so serializing forces initialization.
     */
    private fun writeReplace(): Any = ValueHolder<T>(value)

    /**
     * b holds SingletonHolder until a value is stored, so comparing against that sentinel tells
     * set from unset.
     */
    val isInitialized: Boolean
        get() = b !== SingletonHolder

    override fun toString(): String = if (isInitialized) value.toString() else "Lazy value not initialized yet."

    override val value: T
        get() {
            val value = b
            if (value !== SingletonHolder) {
                @Suppress("UNCHECKED_CAST")
                return value as T
            }
            val initializerSupplier = initializer
            if (initializerSupplier != null) {
                val result = initializerSupplier()
                // A losing thread discards its own result and falls through to read the winner's
                // value from b.
                if (valueUpdater.compareAndSet(this, SingletonHolder, result)) {
                    initializer = null
                    return result
                }
            }
            @Suppress("UNCHECKED_CAST")
            return b as T
        }

    companion object {
        private val valueUpdater: AtomicReferenceFieldUpdater<SafeLazy<*>, Any?> = AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "b")
    }
}
