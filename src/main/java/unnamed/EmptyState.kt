/*
 * Provides one stateless ScreenState instance, so every reference shares the same object.
 */
package unnamed

object EmptyState : ScreenState()
