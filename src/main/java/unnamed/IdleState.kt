/*
 * Single shared ViewState instance that stands for the idle state.
 */
package unnamed

object IdleState : ViewState()
