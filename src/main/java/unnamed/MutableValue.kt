/*
 * Non-null value holder that extends q11 and k11 and adds compareAndSet.
 */
package unnamed

interface MutableValue<T : Any> : q11<T>, k11<T> {

    override val value: T

    fun compareAndSet(expect: T, update: T): Boolean
}
