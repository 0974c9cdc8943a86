package unnamed

/** A store page with a tab strip and a pager under a toolbar with search and cart buttons. */
interface TabPagerView {
    fun openSearch()

    /** The cart page (its route below the store tab). */
    fun openCart() {
        (this as? androidx.fragment.app.Fragment)?.let { StoreNavigator.openCart(it) }
    }

    fun onTabSelected(position: Int)

    /**
     * Goes back only when the view is a Fragment; otherwise nothing happens. openCart does the
     * same.
     */
    fun onBackPressed() {
        (this as? androidx.fragment.app.Fragment)?.navigateBack()
    }

    /**
     * Tabs stay enabled unless an implementation overrides this.
     */
    fun isTabLayoutEnabled(): Boolean = true

    /** The toolbar has no cart badge yet: the count is not shown. */
    fun showCartBookCount(count: Int) {}

    /** The tabs are made with the pager's adapter in createContentView. */
    fun setupTabs() {}

    /** The category shown changed: nothing to redo where the pages load their own. */
    fun refreshCategory() {}
}
