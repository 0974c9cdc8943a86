/*
 * Covariant ValueSource subtype that declares no members of its own.
 */
package unnamed

interface ReadableValue<out T> : ValueSource<T> {

}
