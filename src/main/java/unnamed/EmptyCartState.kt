/*
 * Provides a single shared CartState instance, visible only inside its module.
 */
package unnamed

internal object EmptyCartState : CartState()
