/*
 * Open subclass of ExtensionsBase adding nothing, so it can be extended.
 */
package unnamed

open class Extensions : ExtensionsBase()
