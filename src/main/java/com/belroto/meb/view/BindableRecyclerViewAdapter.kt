package com.belroto.meb.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list of items shown one row each (the item's text), tapped through the listener the screen gives. */
class BindableRecyclerViewAdapter(items: List<Any?>, val listener: Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<Any?>(items)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = (items[position] as? unnamed.BookmarkItem)?.name?.get() ?: items[position].toString()
    }

    fun updateItems(newItems: List<Any?>, onUpdated: Runnable?) {
        updateItemWithDiffCallback(newItems, false)
        onUpdated?.run()
    }

    /** Replaces the rows. */
    fun updateItemWithDiffCallback(newItems: List<Any?>, animate: Boolean) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
