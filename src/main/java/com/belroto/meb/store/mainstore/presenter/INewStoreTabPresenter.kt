package com.belroto.meb.store.mainstore.presenter

import com.belroto.meb.store.mainstore.adapteritem.presenter.IMenuHitPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBannerPresenter
import com.belroto.meb.store.mainstore.buffet.GiftCodeDialogPresenter
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BannerPage
import unnamed.CampaignItemViewModel
import unnamed.IgnorableBookCellViewModel
import unnamed.MiniBannerViewModel
import unnamed.NewStoreTabView
import unnamed.PickedCommentItemViewModel
import unnamed.StoreBookCellViewModel
import unnamed.StoreEntryType
import unnamed.StoreGroupBookCellViewModel
import unnamed.SuggestButtonViewModel
import unnamed.SuggestItem
import unnamed.TapToRetryViewModel

/** A store page's presenter: its loads, and the taps on its rows. */
interface INewStoreTabPresenter : IStoreBannerPresenter, IMenuHitPresenter, IBaseRecyclerViewFragmentPresenter, GiftCodeDialogPresenter {
    fun attachView(view: NewStoreTabView?)
    fun load(fromCache: Boolean = false, loadPickedComments: Boolean = true)
    fun refresh()
    fun loadShortcutBooks(shortcutId: Int)
    fun loadMore(storeEntryType: StoreEntryType, position: Int = -1)
    fun loadPersonalizeShortcut()
    fun loadBanner()
    fun loadPickedComments()
    fun stopMainCountTimer()
    fun clearCache()
    fun updatePersonalizeCategory(addCategoryId: Int?, removeCategoryId: Int?, onSuccess: () -> Unit, onFail: () -> Unit)

    fun onClickPickedCommentBook(itemViewModel: PickedCommentItemViewModel)
    fun onClickPickedComment(itemModel: PickedCommentItemViewModel)
    fun onClickPickedCommentTapToRetry()
    fun onClickSuggestButton(suggestButtonViewModel: SuggestButtonViewModel)
    fun onClickSuggestCategoryItemCell(viewModel: SuggestItem)
    fun onClickSeeAll(viewModel: IBaseAdapterItemWithDiffCallback)
    fun onClickEditShortcut(viewModel: IBaseAdapterItemWithDiffCallback)
    fun onClickEditPersonalize()
    fun onClickTapToRetryBookCell(model: TapToRetryViewModel)
    fun onClickBookCell(viewModel: StoreBookCellViewModel)
    fun onClickGroupBookCell(viewModel: StoreGroupBookCellViewModel)
    fun onClickIgnoreBook(viewModel: IgnorableBookCellViewModel, position: Int)
    fun onClickCampaign(viewModel: CampaignItemViewModel)
    fun onClickMiniBanner(model: MiniBannerViewModel)
    fun onPageClick(index: Int, page: BannerPage?)
}
