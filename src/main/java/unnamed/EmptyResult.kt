/*
 * Single shared BaseShortcut value that has no fields of its own.
 */
package unnamed

object EmptyResult : BaseShortcut()
