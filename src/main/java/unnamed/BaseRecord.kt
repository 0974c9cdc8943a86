/*
 * Declares an empty sealed base type whose subclasses form a closed set.
 */
package unnamed

sealed class BaseRecord
