package unnamed

/**
 * Empty open class with no members, open for subclassing.
 */
open class pY0 {
}
