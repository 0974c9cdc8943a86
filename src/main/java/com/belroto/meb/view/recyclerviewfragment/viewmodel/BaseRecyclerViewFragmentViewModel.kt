package com.belroto.meb.view.recyclerviewfragment.viewmodel

import androidx.databinding.ObservableBoolean

/** A list page's state: whether it is loading. */
open class BaseRecyclerViewFragmentViewModel {
    private val loading = ObservableBoolean(false)

    fun isLoading(): ObservableBoolean = loading
}
