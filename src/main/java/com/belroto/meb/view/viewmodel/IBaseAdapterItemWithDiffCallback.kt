package com.belroto.meb.view.viewmodel

/** A list item that a diffing adapter can match with the item it replaces and compare with it. */
interface IBaseAdapterItemWithDiffCallback : IBaseAdapterItemViewModel {
    /** The layout the item is shown with (0: the adapter's own choice); its binding gets the item as viewModel. */
    override fun getLayoutId(): Int = 0

    /**
     * True when item is the same entry as this one, even if its contents changed.
     */
    fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean
    /**
     * True when item shows exactly what this one shows.
     */
    fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean
}
