package com.belroto.meb.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BaseListItem

/** An item that fills the view made from its layout. */
interface BindableItem {
    fun bind(view: View)
}

open class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view)

class DataBindingViewHolder(val binding: ViewDataBinding) : BindableViewHolder(binding.root)

/** A list of items, each shown in the layout it names (its view type). */
open class BindableRecyclerViewAdapter() : RecyclerView.Adapter<BindableViewHolder>() {
    var items: List<Any> = emptyList()
        private set

    /** The screen the items' layouts call back (the reader's bookmark list). */
    var listener: Any? = null
        private set

    constructor(items: List<Any?>, listener: Any?) : this() {
        this.items = items.filterNotNull()
        this.listener = listener
    }

    fun updateItems(newItems: List<Any?>, onUpdated: Runnable?) {
        updateItemWithDiffCallback(newItems.filterNotNull())
        onUpdated?.run()
    }

    fun updateItemWithDiffCallback(newItems: List<Any?>, animate: Boolean) = updateItemWithDiffCallback(newItems.filterNotNull())

    /** Replaces the items, redrawing only those that changed. */
    fun updateItemWithDiffCallback(newItems: List<Any>) {
        val old = items
        items = newItems
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(o: Int, n: Int) = same(old[o], newItems[n]) { a, b -> a.areItemsTheSame(b) }
            override fun areContentsTheSame(o: Int, n: Int) = same(old[o], newItems[n]) { a, b -> a.areContentsTheSame(b) }
        }).dispatchUpdatesTo(this)
    }

    private fun same(a: Any, b: Any, test: (IBaseAdapterItemWithDiffCallback, IBaseAdapterItemWithDiffCallback) -> Boolean) =
        if (a is IBaseAdapterItemWithDiffCallback && b is IBaseAdapterItemWithDiffCallback) test(a, b) else a == b

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = (items[position] as? BaseListItem)?.getViewType() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder =
        BindableViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        (items[position] as? BindableItem)?.bind(holder.itemView)
    }
}

/** The position of the first item shown. */
val RecyclerView.firstIndex: Int
    get() = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
