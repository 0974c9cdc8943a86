package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.StoreBookComingsoonItem
import unnamed.StoreBookComingsoonView

/**
 * Receives the add-to-wish-list tap for a coming-soon book.
 */
interface IStoreBookComingsoonPresenter {

    fun onClickAddToWishList(viewModel: StoreBookComingsoonItem)

    /** The page told what a wish-list tap did. */
    fun initComingSoonDelegate(view: StoreBookComingsoonView)

    /** The page told what a wish-list tap did, when it is one that can be told; null: none any more. */
    fun setComingSoonPresenterView(view: Any?) {
        (view as? StoreBookComingsoonView)?.let { initComingSoonDelegate(it) }
    }

}
