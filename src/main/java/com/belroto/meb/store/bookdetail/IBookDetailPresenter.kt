/*
 * Declares everything the book detail page may ask of its presenter: lifecycle calls, loading and
 * reloading, volume and tab selection, and one handler for each clickable element. It extends
 * several narrower presenter interfaces, so a single implementation serves the page's buy, item,
 * section, comment, wish/share and picked-comment views.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.store.serie.IManageWishAndShareButtonPresenter
import unnamed.BookDetailViewModel
import unnamed.BookTag
import unnamed.OptionMenuItem
import unnamed.BookSeriesItem
import unnamed.DetailItem
import unnamed.DetailItemPresenter
import unnamed.DetailSectionPresenter
import unnamed.PageListener
import unnamed.PrivilegeSection
import unnamed.PrivilegeItem
import unnamed.Promotion
import unnamed.SeeAllPickedCommentPresenter

interface IBookDetailPresenter :

    IBuyBookPresenter,
    DetailItemPresenter,
    DetailSectionPresenter,
    CommentHeaderPresenter,
    CommentBoxPresenter,
    CommentPresenter,
    IManageWishAndShareButtonPresenter,
    SeeAllPickedCommentPresenter {
    val detailState: PageListener

    fun onResume()
    fun refresh()
    fun showLoading()

    /**
     * The caller passes whether the book is owned, and the implementation decides the label text.
     */
    fun getPriceLabel(isPurchased: Boolean): String

    fun onClickBookCover()
    fun onClickBenefitFromPrivilegeItem(privilege: PrivilegeItem)
    fun showPurchaseDialog()
    fun isItemSelected(item: DetailItem): Boolean
    fun setSelectedVolume(selectedVolume: Int)
    fun setSelectedTab(tab: Int)
    fun reload()

    fun onClickBookThumbnail(thumbnail: BookSeriesItem)

    fun onClickTag(tag: BookTag)

    fun onClickSearchCategory()

    fun onClickMore()

    fun onClickNarratorName(narrator: String)

    fun onClickSeriesName(seriesId: Int, seriesName: String)

    fun onClickTapToRetry()

    fun onClickPromotion(promoData: Promotion)

    fun onClickShowPrivilegeDialog(privilegeType: PrivilegeSection.Header)

    fun onClickGetSampleButton()

    fun onClickBuyButton()

    fun onClickToc(index: Int, tocTitle: String)

    fun onClickCloseButton()

    fun loadContent()

    // What the page (BookDetailMainFragment) tells and asks its presenter.
    fun start()
    /**
     * The page calls this when scrolling stops, and the two calls below report the first and last
     * visible positions.
     */
    fun onScrollIdle()
    fun getViewModel(): BookDetailViewModel
    fun onFirstVisibleItemChanged(position: Int)
    fun onLastVisibleItemChanged(position: Int)
    fun onMenuItemClicked(menuItem: OptionMenuItem): Boolean
    fun onDestroy()
}
