/*
 * Drives the store main tab screen. Lifecycle callbacks decide whether to refresh the cart badge
 * directly, or, when the online cart flag is on, to clear the local cart first. Badge updates read
 * the count on a background scope. They switch to the main context before touching the view, so
 * the view is only called from that context.
 */
package com.belroto.meb.store.mainstore.presenter

import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.CoroutineContexts
import unnamed.CoroutineDispatchers
import unnamed.FeatureFlags
import unnamed.Launcher
import unnamed.StoreMainPresenter
import unnamed.TabPagerView

class StoreMainPresenterImpl(
    val view: TabPagerView
) : StoreMainPresenter {

    override fun showCartPanel() {
        AppContainer.pageRepository.refresh(onSuccess = {}, onFailure = {})
    }

    override fun updateCartBookCount(count: Int?) {
        Launcher.launch(CoroutineDispatchers.backgroundScope) {
            // A null count means the count is read from the local cart. A passed value such as 3
            // is shown as is, with no lookup.
            val actualCount = count ?: AppContainer.bookCart.getCartCount()

            withContext(CoroutineContexts.mainContext()) {
                view.showCartBookCount(actualCount)
            }
        }
    }

    override fun onResume() {
        if (FeatureFlags.onlineCart) {
            checkAndMigrateToOnlineCart()
        } else {
            updateCartBookCount()
        }
    }

    override fun onPause() {
        AppContainer.cartPreferences.setCartPanelShown(false)
    }

    override fun onViewCreated() {
        view.setupTabs()
    }

    override fun onDestroy() {
        AppContainer.cacheManager.clear()
    }

    fun checkAndMigrateToOnlineCart() {
        Launcher.launch(CoroutineDispatchers.backgroundScope) {
            // The badge refresh runs after clearing in the same coroutine, so it reads the count
            // left after the clear.
            AppContainer.bookCart.clearCart()
            updateCartBookCount()
        }
    }

    override fun onClickCartButton() {
        view.openCart()
    }

    override fun onClickSearchButton() {
        view.openSearch()
    }
}
