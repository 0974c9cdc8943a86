package com.belroto.meb.view.recyclerviewfragment.viewmodel

<<<<<<< HEAD
/** The model of a page that is one list (fragment_recycler_view). */
open class BaseRecyclerViewFragmentViewModel
=======
import androidx.databinding.ObservableBoolean

/** A list page's state: whether it is loading. */
open class BaseRecyclerViewFragmentViewModel {
    private val loading = ObservableBoolean(false)

    fun isLoading(): ObservableBoolean = loading
}
>>>>>>> main
