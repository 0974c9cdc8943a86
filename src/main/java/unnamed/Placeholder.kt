/*
 * Declares one stateless singleton object with no members.
 */
package unnamed

object Placeholder
