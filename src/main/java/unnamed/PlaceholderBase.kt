/*
 * Open class with no members, so subclasses inherit nothing from it.
 */
package unnamed

open class PlaceholderBase
