/*
 * Open subclass of CoroutineSupport that adds no members, for other classes to extend.
 */
package unnamed

internal open class CoroutineBase() : CoroutineSupport()
