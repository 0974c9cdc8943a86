/*
 * Singleton BaseShortcut that adds no members or state of its own.
 */
package unnamed

object NoneState : BaseShortcut()
