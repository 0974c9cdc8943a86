/*
 * Lets a Throwable type hand back an error of its own type.
 */
package unnamed

interface ErrorSupplier<out T> where T : Throwable, T : ErrorSupplier<T> {
    fun getError(): T
}
