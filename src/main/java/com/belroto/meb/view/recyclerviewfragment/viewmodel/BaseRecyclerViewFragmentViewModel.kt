package com.belroto.meb.view.recyclerviewfragment.viewmodel

/** The model of a page that is one list (fragment_recycler_view). */
open class BaseRecyclerViewFragmentViewModel
