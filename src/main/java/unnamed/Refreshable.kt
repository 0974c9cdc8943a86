/*
 * Contract for a screen that can reload and report its current SearchTabState.
 */
package unnamed

interface Refreshable {
    fun refresh()
    fun getViewState(): SearchTabState
}
