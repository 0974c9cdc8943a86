/*
 * An immutable wrapper around an enabled state that is fixed at construction.
 */
package unnamed

class EnabledFlag(private val enabled: Boolean) {
    fun isEnabled(): Boolean {
        return enabled
    }
}
