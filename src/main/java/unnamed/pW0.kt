/*
 * Open subclass of oW0 that declares no members of its own.
 */
package unnamed

open class pW0 : oW0()
