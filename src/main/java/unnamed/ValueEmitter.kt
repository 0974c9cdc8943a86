/*
 * Base for receivers that accept values through a suspending emit.
 */
package unnamed

abstract class ValueEmitter<in T> {
    abstract suspend fun emit(value: T)
}
