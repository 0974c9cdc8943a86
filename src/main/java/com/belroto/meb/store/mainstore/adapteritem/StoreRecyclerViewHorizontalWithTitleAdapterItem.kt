package com.belroto.meb.store.mainstore.adapteritem

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BookCacheType
import unnamed.StoreEntryType

/** A row of a store list: a title over a sideways list of its own items. */
open class StoreRecyclerViewHorizontalWithTitleAdapterItem(
    val adapter: BindableRecyclerViewAdapter,
    val title: String,
    val isCartSection: Boolean = false,
    /** The store page's shelf the row shows (on the detail page: its related books, its author's other books). */
    val type: StoreEntryType = StoreEntryType.New
) : IBaseAdapterItemWithDiffCallback, BindableItem {
    /** The kind of books the detail page's row shows (its package, series, related books, magazines). */
    var cacheType: BookCacheType = BookCacheType.DEFAULT
        /**
         * Only the detail page's constructor sets this; the shelf constructor leaves it DEFAULT.
         */
        private set
    private var showTitle = true

    /**
     * The detail page's row (BookDetailHorizontalAdapterItem): its title shown or hidden and the kind of its
     * books. The two values it passes as null and the four options it turns off are none of this row's.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        adapter: BindableRecyclerViewAdapter, header: Any?, footer: Any?, title: String, showTitle: Boolean,
        isCartSection: Boolean, cacheType: BookCacheType, vararg options: Boolean
    ) : this(adapter, title, isCartSection) {
        // The primary constructor leaves the title shown; only the detail page's row can hide it.
        this.showTitle = showTitle
        this.cacheType = cacheType
    }

    /**
     * Always the title the row was made with.
     */
    val headerTitle: String? get() = title

    /** The row's items, shown in its list. */
    fun setItems(items: List<Any>) = updateItems(items)

    /** The helper the row's list flings through (a snap helper), none when null. */
    open fun createRecyclerViewHelper(recyclerView: RecyclerView): RecyclerView.OnFlingListener? = null

    fun updateItems(items: List<Any>) = adapter.updateItemWithDiffCallback(items)

    override fun getLayoutId() = R.layout.store_recycler_view_horizontal_with_title

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.sectionTitle)?.let {
            it.text = title
            it.visibility = if (showTitle) View.VISIBLE else View.GONE
        }
        view.findViewById<RecyclerView>(R.id.sectionList)?.let {
            // Each bind gives the list a new left-to-right layout manager.
            it.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
            // A list view that already has a fling listener keeps it, so the helper is made once
            // per list view, not at every bind.
            if (it.onFlingListener == null) it.onFlingListener = createRecyclerViewHelper(it)
        }
    }

    /**
     * Rows match only when they are the same object, so a new row for the same shelf counts as a
     * different item.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this

    /**
     * The same object always has the same contents; a changed row must be a new object to be
     * redrawn.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}
