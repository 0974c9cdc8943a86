/*
 * Open, empty subclass of BaseExtensions for other types to extend.
 */
package unnamed

open class ExtraBase : BaseExtensions()
