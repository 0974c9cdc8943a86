package unnamed

/**
 * A source of values of type T; ReadableValue is one.
 */
interface ValueSource<out T>
