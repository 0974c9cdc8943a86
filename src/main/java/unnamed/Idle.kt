/*
 * Singleton ViewState2 value with no data of its own.
 */
package unnamed

object Idle : ViewState2()
