/*
 * Sealed base class with no members; its subclasses supply all the content.
 */
package unnamed

sealed class ModelBaseAlt
