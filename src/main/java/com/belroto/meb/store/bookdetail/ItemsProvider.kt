/*
 * Returns a copy of the page listener's items on each call, so the returned list keeps its
 * contents when the listener's list is later changed.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.PageListener

class ItemsProvider(private val pageListener: PageListener) :
        () -> List<IBaseAdapterItemWithDiffCallback> {
    override fun invoke(): List<IBaseAdapterItemWithDiffCallback> =
            pageListener.items.toList()
}
