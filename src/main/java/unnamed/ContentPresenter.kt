/*
 * Declares presenter operations for loading, selecting, refreshing, retrying and destroying
 * content, and for routing home actions and detail screens.
 */
package unnamed

public interface ContentPresenter {
    public fun load()

    public fun select(item: HomeNavigator.Item)

    public fun showDetail(routerScreenView: MainScreenView)
    public fun refresh()
    public fun handleAction(action: HomeAction)
    public fun retry()
    public fun onDestroy()
}
