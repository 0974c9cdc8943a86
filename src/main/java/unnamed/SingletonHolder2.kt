/*
 * Gives one SharedComponent, created on the first getInstance call.
 */
package unnamed

private val lazyInstance by lazy { SharedComponent() }

fun getInstance() = lazyInstance
