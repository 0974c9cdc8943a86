package com.belroto.meb.search.searchtag

import com.belroto.meb.view.BindableRecyclerViewAdapter

/** The tag page's list: its rows, bound with the page's presenter; a new list is diffed with the one shown. */
class SearchTagRecyclerViewAdapter(items: List<Any>, presenter: Any?) : BindableRecyclerViewAdapter(items.toList(), presenter) {
    /**
     * The new list goes through the adapter's diff callback against the rows already shown.
     */
    fun submitList(items: List<Any>) = updateItemWithDiffCallback(items)
}
