package com.belroto.meb.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belroto.meb.BR
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BaseListItem

/** An item that fills the view made from its layout. */
interface BindableItem {
    /**
     * Only this form must be written; the two-argument form falls back to it and drops the
     * presenter.
     */
    fun bind(view: View)

    /** Fills the view, with the list's presenter for its taps. */
    fun bind(view: View, presenter: Any?) = bind(view)
}

open class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * Keeps the binding so onBindViewHolder can set its variables; its root is the row's view.
 */
class DataBindingViewHolder(val binding: ViewDataBinding) : BindableViewHolder(binding.root)

/**
 * A list of items, each shown in the layout it names (its view type). A data-binding layout's binding
 * gets the item as viewModel and the screen's presenter as presenter.
 */
open class BindableRecyclerViewAdapter(private var presenter: Any? = null) : RecyclerView.Adapter<BindableViewHolder>() {
    /**
     * Only the adapter's own methods replace the list, so each diff starts from what the list last
     * showed.
     */
    var items: List<Any> = emptyList()
        private set

    constructor(items: List<Any>, presenter: Any? = null) : this(presenter) {
        this.items = items
    }

    /** The presenter the rows' taps go to, from the next binding on. */
    fun setPresenter(presenter: Any?) {
        this.presenter = presenter
    }

    /**
     * Nulls are dropped before the diff. onUpdated runs as soon as the changes are dispatched,
     * before any row animation ends.
     */
    fun updateItems(newItems: List<Any?>, onUpdated: Runnable? = null) {
        // The list it shows, changed in place (a reader's bookmarks): nothing to diff it with, so all is redrawn
        if (newItems === items) notifyDataSetChanged() else updateItemWithDiffCallback(newItems.filterNotNull())
        onUpdated?.run()
    }

    fun updateItemWithDiffCallback(newItems: List<Any?>, animate: Boolean) = updateItemWithDiffCallback(newItems.filterNotNull())

    /** Replaces the items, redrawing only those that changed. */
    fun updateItemWithDiffCallback(newItems: List<Any>) =
        updateItems(newItems, { a, b -> same(a, b) { x, y -> x.areItemsTheSame(y) } }, { a, b -> same(a, b) { x, y -> x.areContentsTheSame(y) } })

    /** Replaces the items, telling the list which rows stayed, moved or changed by the two checks. */
    fun <T : Any> updateItems(newItems: List<T>, sameItems: (T, T) -> Boolean, sameContents: (T, T) -> Boolean) {
        // Both lists are compared with the same checks, so the old one is taken as a list of T.
        @Suppress("UNCHECKED_CAST")
        val old = items as List<T>
        // Items are replaced before the diff is dispatched, so getItemCount and binding during
        // dispatch see the new list.
        items = newItems
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            // o indexes the old list and n the new one.
            override fun areItemsTheSame(o: Int, n: Int) = sameItems(old[o], newItems[n])
            override fun areContentsTheSame(o: Int, n: Int) = sameContents(old[o], newItems[n])
        }).dispatchUpdatesTo(this)
    }

    /**
     * Unless both items take part in the diff callback interface, equals decides both sameness and
     * content.
     */
    private fun same(a: Any, b: Any, test: (IBaseAdapterItemWithDiffCallback, IBaseAdapterItemWithDiffCallback) -> Boolean) =
        if (a is IBaseAdapterItemWithDiffCallback && b is IBaseAdapterItemWithDiffCallback) test(a, b) else a == b

    override fun getItemCount() = items.size

    /**
     * The view type is a layout resource id. A BaseListItem's view type is tried first, then an
     * IBaseAdapterItemViewModel's layout id, else 0.
     */
    override fun getItemViewType(position: Int) = (items[position] as? BaseListItem)?.getViewType()
        ?: (items[position] as? IBaseAdapterItemViewModel)?.getLayoutId() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        // A row that names no layout (the reader's table of contents, whose rows have none yet) shows as nothing
        if (viewType == 0) return BindableViewHolder(View(parent.context))
        // The view type is inflated directly as a layout resource.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // A data-binding layout's root carries a tag starting with "layout/". Only those rows get
        // a binding; other rows stay plain views.
        val isBindingLayout = (view.tag as? String)?.startsWith("layout/") == true
        // The !! throws if a tagged layout yields no binding.
        return if (isBindingLayout) DataBindingViewHolder(DataBindingUtil.bind(view)!!) else BindableViewHolder(view)
    }

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        if (holder is DataBindingViewHolder) {
            // executePendingBindings applies presenter and viewModel now, so the row is filled
            // before it is drawn rather than a frame later.
            holder.binding.setVariable(BR.presenter, presenter)
            holder.binding.setVariable(BR.viewModel, items[position])
            holder.binding.executePendingBindings()
        }
        (items[position] as? BindableItem)?.bind(holder.itemView, presenter)
    }
}

/** The position of the first item shown. */
val RecyclerView.firstIndex: Int
    get() = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1

/**
 * Lays the list out in a grid (three columns unless it has one) whose rows take the span that
 * spanOf gives for their layout (the item's view type).
 */
fun RecyclerView.setSpanSizeLookup(spanOf: (layoutId: Int) -> Int) {
    // An existing GridLayoutManager keeps its span count. Otherwise a three-column one replaces
    // the layout manager.
    val grid = layoutManager as? GridLayoutManager ?: GridLayoutManager(context, 3).also { layoutManager = it }
    grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // With no adapter, the span is looked up for layout 0.
        override fun getSpanSize(position: Int) = spanOf(adapter?.getItemViewType(position) ?: 0)
    }
}
