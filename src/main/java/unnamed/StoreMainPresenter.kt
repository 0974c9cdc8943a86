package unnamed

/** The store tab's toolbar and cart badge; each tab page loads its own content. */
interface StoreMainPresenter : StoreToolbarPresenter {
    fun showCartPanel()

    /** Nothing to start before the pages: they start with the pager. */
    fun start() {}

    /** The pages load the store; the main page has nothing of its own to load. */
    fun loadStore() {}

    fun updateCartBookCount(count: Int? = null)

    /**
     * Same as updateCartBookCount, but always with a count, never the null default.
     */
    fun setBookCountInCart(count: Int) = updateCartBookCount(count)

    fun onResume()

    fun onPause()

    fun onViewCreated()

    fun onDestroy()


}
