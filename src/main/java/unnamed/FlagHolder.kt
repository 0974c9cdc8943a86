/*
 * Immutable holder for one enabled flag set at construction.
 */
package unnamed

class FlagHolder(val enabled: Boolean)
