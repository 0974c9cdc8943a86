/*
 * An abstract CompletionHandler subtype that declares no members of its own.
 */
package unnamed

abstract class ThrowableHandler : CompletionHandler()
