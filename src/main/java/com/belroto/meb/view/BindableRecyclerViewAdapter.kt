package com.belroto.meb.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.BR
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * A list whose rows are data-binding layouts: each item names its layout, and its binding gets the
 * item as viewModel and the screen's presenter as presenter.
 */
open class BindableRecyclerViewAdapter(
    private var items: List<IBaseAdapterItemWithDiffCallback> = emptyList(),
    private val presenter: Any? = null
) : RecyclerView.Adapter<BindableRecyclerViewAdapter.BindingViewHolder>() {

    class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun getItems(): List<IBaseAdapterItemWithDiffCallback> = items

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.binding.setVariable(BR.presenter, presenter)
        holder.binding.setVariable(BR.viewModel, items[position])
        holder.binding.executePendingBindings()
    }

    /** Replaces the items, telling the list which rows stayed, moved or changed by the two checks. */
    fun updateItems(
        newItems: List<IBaseAdapterItemWithDiffCallback>,
        sameItems: (IBaseAdapterItemWithDiffCallback, IBaseAdapterItemWithDiffCallback) -> Boolean,
        sameContents: (IBaseAdapterItemWithDiffCallback, IBaseAdapterItemWithDiffCallback) -> Boolean
    ) {
        val old = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(o: Int, n: Int) = sameItems(old[o], newItems[n])
            override fun areContentsTheSame(o: Int, n: Int) = sameContents(old[o], newItems[n])
        })
        items = newItems
        diff.dispatchUpdatesTo(this)
    }
}
