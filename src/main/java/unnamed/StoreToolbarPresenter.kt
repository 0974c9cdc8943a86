package unnamed

/** The store toolbar's buttons (the Store tab's pager and a category's pager share the toolbar). */
interface StoreToolbarPresenter {
    fun onClickCartButton()
    fun onClickSearchButton()
}

/** A category's pager: its toolbar, its cart count, and the view it shows them on. */
interface CategoryPresenter : StoreToolbarPresenter {
    fun attachView(view: TabPagerView)
    fun detachView()
    fun updateCartBookCount()
    fun refreshCategory()
}

/** A page whose toolbar (a parent's) shows its title and option menu. */
interface ITitleWithOptionMenuToolBarFragment {
    fun setTitle(title: String)
    fun setOptionMenuVisible(visible: Boolean)
}

/** The app's feature switches under the name the category pager reads them by: the cart's. */
object FeatureConfig {
    object FEATURE_FLAGS {
        /**
         * Evaluated on every call, so each check sees the cart switch's value at that moment.
         */
        fun isEnabled() = Config.cartFeature.isEnabled
    }
}


/**
 * CoroutineScopes is a second name for CoroutineDispatchers, not a separate type.
 */
typealias CoroutineScopes = CoroutineDispatchers
