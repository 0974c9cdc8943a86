package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.StoreBookComingsoonItem

/**
 * Receives the add-to-wish-list tap for a coming-soon book.
 */
interface IStoreBookComingsoonPresenter {

    fun onClickAddToWishList(viewModel: StoreBookComingsoonItem)

}
