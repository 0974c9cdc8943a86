package com.belroto.meb.view.recyclerviewfragment

import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel

/** What a list page's retry prompt asks of its presenter. */
interface IBaseRecyclerViewFragmentPresenter {
    /**
     * Gets the page's model so the presenter can change that page's loading and retry state.
     */
    fun onTapToRetryClicked(viewModel: BaseRecyclerViewFragmentViewModel)
}
