/*
 * A singleton State with no fields, so it can be compared by identity.
 */
package unnamed

object Empty : State()
