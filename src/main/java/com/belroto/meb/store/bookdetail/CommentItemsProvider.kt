/*
 * On each call, returns the page listener's current items that are DetailItem instances, in list
 * order.
 */
package com.belroto.meb.store.bookdetail

import unnamed.DetailItem
import unnamed.PageListener

class CommentItemsProvider(private val pageListener: PageListener) : () -> List<DetailItem> {

    override fun invoke(): List<DetailItem> {
        return pageListener.items.filterIsInstance<DetailItem>()
    }
}
