/*
 * A serializable holder of a value given at construction; toString delegates to the value.
 */
package unnamed

import java.io.Serializable

class ValueHolder<out T>(override val value: T) : Serializable, LazyHolder<T> {
    override fun toString(): String {
        return value.toString()
    }
}
