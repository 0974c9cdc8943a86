/*
 * Single shared ModelBaseAlt instance that adds no members of its own.
 */
package unnamed

object EmptyModelBaseAlt : ModelBaseAlt()
