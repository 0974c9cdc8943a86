package unnamed

/**
 * The base of ExtraBase.
 */
open class BaseExtensions
