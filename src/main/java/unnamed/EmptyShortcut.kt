/*
 * A single shared BaseShortcut instance, built with a null argument.
 */
package unnamed

object EmptyShortcut : BaseShortcut(null)
