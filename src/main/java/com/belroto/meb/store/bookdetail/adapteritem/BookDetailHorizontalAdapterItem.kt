/*
 * Sets up the shared horizontal titled store row for the book detail page. It passes fixed flags
 * and no extra options to the base item and adds showSeeAll and showDivider as public values.
 */
package com.belroto.meb.store.bookdetail.adapteritem

import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import unnamed.BookCacheType

class BookDetailHorizontalAdapterItem(
    adapter: BindableRecyclerViewAdapter,
    title: String,
    showTitle: Boolean,
    cacheType: BookCacheType,
    val showSeeAll: Boolean,
    val showDivider: Boolean
) : StoreRecyclerViewHorizontalWithTitleAdapterItem(
    adapter,
    null,
    null,
    title,
    showTitle,
    false,
    cacheType,
    false,
    false,
    false,
    false
) {
    /**
     * This returns no fling listener, so the row supplies no fling handling of its own to its
     * RecyclerView.
     */
    override fun createRecyclerViewHelper(recyclerView: RecyclerView): RecyclerView.OnFlingListener? {
        return null
    }

    override fun getLayoutId(): Int
        = R.layout.bookdetail_horizontal_items

}
