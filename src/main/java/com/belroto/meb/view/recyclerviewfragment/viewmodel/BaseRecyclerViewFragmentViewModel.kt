package com.belroto.meb.view.recyclerviewfragment.viewmodel

import androidx.databinding.ObservableBoolean

/** A list page's state: whether it is loading, and its retry prompt. */
open class BaseRecyclerViewFragmentViewModel {
    private val loading = ObservableBoolean(false)

    fun isLoading(): ObservableBoolean = loading

    val tapToRetryViewModel = unnamed.VisibilityState()
}
