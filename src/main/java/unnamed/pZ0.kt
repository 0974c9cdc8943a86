package unnamed

/**
 * Open subclass of oZ0 that declares no members of its own.
 */
open class pZ0 : oZ0()
