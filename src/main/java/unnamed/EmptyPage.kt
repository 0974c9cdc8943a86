/*
 * Single shared PageState value that has no fields of its own.
 */
package unnamed

object EmptyPage : PageState()
