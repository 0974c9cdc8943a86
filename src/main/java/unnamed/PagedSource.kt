/*
 * Marker interface that extends ReadableValue<T> and adds no members of its own.
 */
package unnamed

interface PagedSource<T>: ReadableValue<T>
