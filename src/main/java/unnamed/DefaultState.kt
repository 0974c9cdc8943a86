/*
 * One shared BaseState instance that adds no members of its own.
 */
package unnamed

object DefaultState : BaseState()
