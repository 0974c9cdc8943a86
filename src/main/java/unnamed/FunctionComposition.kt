package unnamed

/**
 * Composes two functions using function composition. Result is the Function[A, C] that maps `a`
 * to `second(first(a))`
 *
 * @param first the function to apply initially
 * @param second the function to apply after first
 * @tparam A the type of the argument of first
 * @tparam B the type of the result of first and the argument of second
 * @tparam C the type of the result of second
 */
fun <A, B, C> compose(first: (A) -> B, second: (B) -> C): (A) -> C = { a -> second(first(a)) }
