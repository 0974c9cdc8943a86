package unnamed

/**
 * The base of Extensions.
 */
open class ExtensionsBase
