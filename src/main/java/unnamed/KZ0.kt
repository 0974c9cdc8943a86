/*
 * Extends H01 with one abstract method p taking a V01 argument.
 */
package unnamed

interface KZ0 : H01 {
    fun p(job: V01)
}
