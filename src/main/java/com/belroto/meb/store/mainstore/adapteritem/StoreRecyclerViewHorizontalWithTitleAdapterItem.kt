package com.belroto.meb.store.mainstore.adapteritem

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.StoreEntryType

/** A row of a store list: a title over a sideways list of its own items. */
open class StoreRecyclerViewHorizontalWithTitleAdapterItem(
    val adapter: BindableRecyclerViewAdapter,
    val title: String,
    val isCartSection: Boolean = false,
    /** The store page's shelf the row shows (on the detail page: its related books, its author's other books). */
    val type: StoreEntryType = StoreEntryType.New
) : IBaseAdapterItemWithDiffCallback, BindableItem {
    val headerTitle: String? get() = title

    fun updateItems(items: List<Any>) = adapter.updateItemWithDiffCallback(items)

    override fun getLayoutId() = R.layout.store_recycler_view_horizontal_with_title

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.sectionTitle)?.text = title
        view.findViewById<RecyclerView>(R.id.sectionList)?.let {
            it.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}
