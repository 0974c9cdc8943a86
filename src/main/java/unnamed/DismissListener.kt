/*
 * Declares a single callback, onDismiss, for listeners that are notified on dismissal.
 */
package unnamed

interface DismissListener {
    fun onDismiss()
}
