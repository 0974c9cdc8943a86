/*
 * Single shared Placeholder instance that adds no members of its own.
 */
package unnamed

object EmptyPlaceholder : Placeholder()
