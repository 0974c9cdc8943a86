/*
 * Declares what a store page's presenter must do: take the page's view, load the page, its
 * shortcuts, banner and picked comments, and answer each tap on the page's rows. Its default
 * loadData turns a first load into load(). The personalise dialog calls updatePersonalizeCategory
 * once for each changed category, then calls refresh.
 */
package com.belroto.meb.store.mainstore.presenter

import com.belroto.meb.store.mainstore.adapteritem.presenter.IMenuHitPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBannerPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStorePromotionCampaignCellPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreSuggestCategoryGroupPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.ITapToRetryBookCellPresenter
import com.belroto.meb.store.mainstore.buffet.GiftCodeDialogPresenter
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BannerPage
import unnamed.IgnorableBookCellViewModel
import unnamed.MiniBannerViewModel
import unnamed.NewStoreTabView
import unnamed.PickedCommentItemViewModel
import unnamed.StoreBookCellViewModel
import unnamed.StoreEntryType
import unnamed.StoreGroupBookCellViewModel
import unnamed.SuggestButtonViewModel

/** A store page's presenter: its loads, and the taps on its rows. */
interface INewStoreTabPresenter : IStoreBannerPresenter, IMenuHitPresenter, IBaseRecyclerViewFragmentPresenter, GiftCodeDialogPresenter,
    IStorePromotionCampaignCellPresenter, IStoreSuggestCategoryGroupPresenter, ITapToRetryBookCellPresenter {
    /**
     * The buffet presenter's override keeps the view only when it is a BuffetView, so a null or
     * other view leaves it with none.
     */
    fun attachView(view: NewStoreTabView?)
    fun load(fromCache: Boolean = false, loadPickedComments: Boolean = true)
    /**
     * The buffet presenter answers this with loadData(false), a fresh first load.
     */
    fun refresh()
    fun loadShortcutBooks(shortcutId: Int)
    fun loadMore(storeEntryType: StoreEntryType, position: Int = -1)
    fun loadPersonalizeShortcut()
    fun loadBanner()
    fun loadPickedComments()
    fun stopMainCountTimer()
    fun clearCache()
    /** A page's first load (a store page's, the buffet's); isLoadMore: the next page. */
    fun loadData(isLoadMore: Boolean = false) {
        // A next-page request does nothing here, and load runs with fromCache false and
        // loadPickedComments true.
        if (!isLoadMore) load()
    }

    /** The user's shortcuts changed: the page shows them again. */
    fun updateShortcut() = loadPersonalizeShortcut()

    /**
     * Exactly one id is non-null: adding 5 is (5, null), removing it is (null, 5). The dialog
     * counts its pending saves down in onSuccess, so a call that reports neither keeps the dialog
     * open.
     */
    fun updatePersonalizeCategory(addCategoryId: Int?, removeCategoryId: Int?, onSuccess: () -> Unit, onFail: () -> Unit)

    fun onClickPickedCommentBook(itemViewModel: PickedCommentItemViewModel)
    fun onClickPickedComment(itemModel: PickedCommentItemViewModel)
    fun onClickPickedCommentTapToRetry()
    fun onClickSuggestButton(suggestButtonViewModel: SuggestButtonViewModel)
    fun onClickSeeAll(viewModel: IBaseAdapterItemWithDiffCallback)
    fun onClickEditShortcut(viewModel: IBaseAdapterItemWithDiffCallback)
    fun onClickEditPersonalize()
    fun onClickBookCell(viewModel: StoreBookCellViewModel)
    fun onClickGroupBookCell(viewModel: StoreGroupBookCellViewModel)
    fun onClickIgnoreBook(viewModel: IgnorableBookCellViewModel, position: Int)
    fun onClickMiniBanner(model: MiniBannerViewModel)
    fun onPageClick(index: Int, page: BannerPage?)
}
