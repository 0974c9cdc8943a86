/*
 * Presents a tab pager screen with cart and search buttons, forwarding button taps and category
 * refreshes to the attached view. Attaching a view starts a background load of the cart count,
 * which is pushed to the view on the main dispatcher; after detachView every view call is skipped.
 */
package com.belroto.meb.store.storecategory.presenter

import kotlinx.coroutines.withContext
import unnamed.CategoryPresenter
import unnamed.CoroutineDispatchers
import unnamed.CoroutineScopes
import unnamed.ServiceLocator
import unnamed.TabPagerView
import unnamed.launchCoroutine

class MainStoreCacheCategoryPresenter : CategoryPresenter {

    private var view: TabPagerView? = null

    override fun attachView(view: TabPagerView) {
        this.view = view
        // Each attach refreshes the badge, so a view sees a current count whenever it is
        // reattached.
        updateCartBookCount()
    }

    override fun detachView() {
        this.view = null
    }

    override fun onClickCartButton() {
        view?.openCart()
    }

    override fun onClickSearchButton() {
        view?.openSearch()
    }

    override fun updateCartBookCount() {
        // The count is read on the io scope and then shown on the main dispatcher; if the view
        // detached meanwhile, view is null and the result is dropped.
        CoroutineScopes.io.launchCoroutine {
            val cartBookCount = ServiceLocator.getCartRepository().getCartCount()
            // the view is updated on the dispatcher provided for it
            withContext(CoroutineDispatchers.main()) {
                view?.showCartBookCount(cartBookCount)
            }
        }
    }

    override fun refreshCategory() {
        view?.refreshCategory()
    }
}
