package com.belroto.meb.store.bookdetail

import unnamed.BookDetailLoadingAdapterItem
import kotlin.jvm.internal.Ref

class CheckLoadingVisibleAction(
    private val presenter: BookDetailPresenterImpl,
    private val holder: Ref.BooleanRef
) {

    suspend fun run() {
        val currentIndex = presenter.getCurrentIndexOfView().await()
        // Stores in holder.element whether the item at the view's current index is the loading item.
        holder.element = presenter.getViewModel().getItemList().getOrNull(
            currentIndex
        ) is BookDetailLoadingAdapterItem
        presenter.logDebug("isLoadingItemVisibleOnScreen = ${holder.element}")
    }
}
