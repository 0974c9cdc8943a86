/*
 * Exposes the page listener's replaceItems as a two-argument function, so callers can pass a
 * position and the new items straight through without holding the listener.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.PageListener

class ReplaceItemsAction(private val pageListener: PageListener) :
    (Int, List<IBaseAdapterItemWithDiffCallback>) -> Unit {

    fun replaceItems(position: Int, reply: List<IBaseAdapterItemWithDiffCallback>) {
        pageListener.replaceItems(position, reply)
    }

    override fun invoke(position: Int, reply: List<IBaseAdapterItemWithDiffCallback>) =
            replaceItems(position, reply)
}
