package com.belroto.meb.search

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.BookCellViewModel
import unnamed.ClearSearchItem
import unnamed.KeywordSuggestCallback
import unnamed.SearchState
import unnamed.SearchSuggestionItem
import unnamed.StoreBookCellViewModel
import unnamed.StoreSearchCallback

/** What the store search page (StoreSingleSearch) and its rows tell their presenter. */
interface StoreSingleSearchPresenter : StoreSearchCallback, KeywordSuggestCallback {
    fun onVisibilityChanged(visible: Boolean)
    fun onHiddenChanged(visible: Boolean)
    fun onDestroy()
    fun onResume()
    fun onScrollPositionChanged(pos: Int)
    fun getSpanSize(pos: Int, defaultSize: Int): Int
    fun onLoadMore()
    fun onRefresh()
    fun onSearchTextSubmitted(text: String)
    fun onClickBookDetailViewPagerTapToRetry()
    fun onClickClearSearchInput(item: ClearSearchItem)
    fun onClickRecyclerViewItemTapToRetry()
    fun onClickBookCell(viewModel: BookCellViewModel)
    fun onClickIgnoreBook(viewModel: StoreBookCellViewModel, position: Int)
    fun onClickAdvanceFilter()
    fun getState(): SearchState
    fun onClickSearchSuggestion(item: SearchSuggestionItem)
    fun onClickDeleteSearchHistory()

    // The page's names for them: its first visibility, a pager's visibility change, a scroll down (the keyboard
    // goes) and the list's end (the next page).
    fun setInitialVisibility(visible: Boolean) = onVisibilityChanged(visible)
    fun onUserVisibilityChanged(visible: Boolean) = onHiddenChanged(visible)
    fun onScrollDown() = onRefresh()
    fun onReachEnd() = onLoadMore()
}

/** A grid of spanCount columns that does not scroll by itself to a row taking the focus (the search field's). */
class PreventAutoScrollLinearLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean) = false
}
