/*
 * Holds an optional user account and an optional Result2, both defaulting to null.
 */
package unnamed

class OptionalPair(val primary: UserAccount? = null, val secondary: Result2? = null)
