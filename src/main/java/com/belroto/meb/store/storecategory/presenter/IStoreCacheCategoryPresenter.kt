/*
 * Declares everything a cached store-category screen's presenter must handle by combining the
 * presenter contracts for date filtering, book cells, book groups, coming-soon books, retry cells,
 * category items and the book-detail pager retry. On top of these it adds back navigation, paging
 * through onLoadMore, onRefresh and loadData, an empty state, per-condition item titles and
 * clicks, and an asynchronous ignore-book call that reports through two callbacks.
 */
package com.belroto.meb.store.storecategory.presenter

import com.belroto.meb.store.bookdetail.BookDetailViewPagerTapToRetryListener
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookCellPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookComingsoonPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookGroupPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.ITapToRetryBookCellPresenter
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import unnamed.ConditionType
import unnamed.ResultSupplier
import unnamed.StoreCategoryItemPresenter
import unnamed.StoreCategoryList

interface IStoreCacheCategoryPresenter :
    IBaseRecyclerViewFragmentPresenter,
    IDateFilterPresenter,
    IStoreBookCellPresenter,
    ITapToRetryBookCellPresenter,
    IStoreBookGroupPresenter,
    BookDetailViewPagerTapToRetryListener,
    StoreCategoryItemPresenter,
    IStoreBookComingsoonPresenter {
    fun onBackPressed()
    fun getCategoryList(): StoreCategoryList
    fun onLoadMore()
    fun onRefresh()
    /**
     * Implementations inherit this default and cannot redeclare it, so a bare loadData() call
     * always means isLoadMore false.
     */
    fun loadData(isLoadMore: Boolean = false)
    fun showEmpty()
    /**
     * userId and deviceId may be omitted by callers and then arrive as null; the outcome is
     * reported only through onComplete or onError.
     */
    fun addIgnoreBookToServer(
        userId: Int? = null,
        deviceId: Int? = null,
        onComplete: ResultSupplier<Unit>,
        onError: ResultSupplier<Unit>
    )
    fun getItemTitle(conditionType: ConditionType): String
    fun onClickItem(conditionType: ConditionType)
    fun onClickRetry()
}
