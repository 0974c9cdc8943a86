/*
 * Empty sealed base class; any subclasses must be declared in this same package and module.
 */
package unnamed

sealed class AbstractBase
