package unnamed

/** A store page with a tab strip and a pager under a toolbar with search and cart buttons. */
interface TabPagerView {
    fun openSearch()

    fun openCart()

    fun onTabSelected(position: Int)

    fun onBackPressed()

    fun isTabLayoutEnabled(): Boolean

    /** The toolbar has no cart badge yet: the count is not shown. */
    fun showCartBookCount(count: Int) {}

    /** The tabs are made with the pager's adapter in createContentView. */
    fun setupTabs() {}
}
