/*
 * Open class with no members; subclasses supply all behaviour.
 */
package unnamed

open class PlaceholderModel
