/*
 * Book cell presenter that adds cell taps and ignoring a book at an adapter position to buy-book
 * handling.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import com.belroto.meb.store.buybook.IBuyBookPresenter
import unnamed.StoreBookCellViewModel
import unnamed.ViewPager2Item

interface IStoreBookCellPresenter : IBuyBookPresenter {

    /**
     * True unless an implementer overrides it.
     */
    fun isEnabled() = true
    fun onClickBookCell(item: ViewPager2Item)
    fun onClickIgnoreBook(item: StoreBookCellViewModel, position: Int)

}
