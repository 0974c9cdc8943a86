/*
 * Appends an item to the nested adapter held by the first AdItem among the page listener's items.
 */
package com.belroto.meb.store.bookdetail

import unnamed.AdItem
import unnamed.ListItem
import unnamed.PageListener

class AddItemAction(private val pageListener: PageListener) : (ListItem) -> Unit {

    fun addItem(item: ListItem) {
        val adapterItems = pageListener.items.firstOrNull { it is AdItem }

        // With no AdItem on the page, the item is dropped and nothing is updated.
        adapterItems?.let {
            val items = (it as AdItem).adapter().items.toMutableList()
            items.add(item)
            it.adapter().updateItems(items)
        }
    }

    override fun invoke(item: ListItem) = addItem(item)
}
