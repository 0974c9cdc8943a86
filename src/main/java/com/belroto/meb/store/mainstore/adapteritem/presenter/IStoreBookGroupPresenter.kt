/*
 * Callback for a tap on a book cell inside a series group.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.SeriesGroupAdapterItem

interface IStoreBookGroupPresenter {

    fun onClickGroupBookCell(item: SeriesGroupAdapterItem)

}
