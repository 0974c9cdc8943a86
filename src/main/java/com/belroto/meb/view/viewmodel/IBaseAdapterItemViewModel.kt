package com.belroto.meb.view.viewmodel

/** A list item that names the layout it is shown in. */
interface IBaseAdapterItemViewModel {
    /**
     * The layout resource id of the view that shows this item.
     */
    fun getLayoutId(): Int
}
