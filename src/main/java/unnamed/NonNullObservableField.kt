package unnamed

import androidx.databinding.ObservableField

/**
 * An ObservableField that starts with a value and never gives null.
 */
class NonNullObservableField<T : Any>(value: T) : ObservableField<T>(value) {
    /**
     * Throws NullPointerException if null was ever stored with set.
     */
    override fun get(): T = super.get()!!
}
