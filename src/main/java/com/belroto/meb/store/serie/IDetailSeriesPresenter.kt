package com.belroto.meb.store.serie

import android.view.View
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import unnamed.Book2
import unnamed.SeriesListViewModel
import unnamed.SortOption
import unnamed.TapToRetryItem

/** The series page's presenter: its list, paging and sorting, and the taps on its rows. */
interface IDetailSeriesPresenter : IBaseRecyclerViewFragmentPresenter {
    fun loadMore()
    fun listViewModel(): SeriesListViewModel
    fun registerEvents()
    fun unregisterEvents()

    /** Newest first (descending) or oldest first. */
    fun onSortOrderChanged(descending: Boolean)
    /**
     * i is the index of the page the book-detail pager moved to.
     */
    fun onBookDetailPageSelected(i: Int)
    /**
     * Receives the series row whose buy-all button was tapped.
     */
    fun onBuyAllButtonClicked(viewModel: DetailSeriesAdapterItem)
    fun onClickAuthor(authorName: String)
    fun onClickBookDetailViewPagerTapToRetry()
    fun onClickButtonFollow()
    fun onClickButtonShare()
    fun onClickCategory(book: Book2)
    fun onClickCloseButton()
    /**
     * view is the tapped row and item the sort it picks.
     */
    fun onClickDialogSortBook(view: View, item: SortOption)
    fun onClickPublisher(book: Book2)
    fun onClickTapToRetryBookCell(model: TapToRetryItem)
    /**
     * view may be null.
     */
    fun onClickWishButton(view: View?)
}
