/*
 * Single-method functional interface that reports a toggled checked state.
 */
package unnamed

fun interface BooleanCallback {
    fun onToggled(checked: Boolean)
}
