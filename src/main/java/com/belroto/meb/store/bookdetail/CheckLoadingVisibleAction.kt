package com.belroto.meb.store.bookdetail

import unnamed.BookDetailLoadingAdapterItem
import unnamed.gY0
import unnamed.rW0

class CheckLoadingVisibleAction(
    private val presenter: BookDetailPresenterImpl,
    private val holder: gY0
) {

    suspend fun run() {
        val currentIndex = presenter.getCurrentIndexOfView().F0()
        // Stores in holder.a whether the item at the view's current index is the loading item.
        holder.a = rW0.G(
            presenter.getViewModel().getItemList(),
            currentIndex
        ) is BookDetailLoadingAdapterItem
        presenter.logDebug("isLoadingItemVisibleOnScreen = ${holder.a}")
    }
}
