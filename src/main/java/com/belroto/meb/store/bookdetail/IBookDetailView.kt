package com.belroto.meb.store.bookdetail

import android.content.Context
import com.belroto.meb.dataaccess.webservice.books.TocChapter
import unnamed.ActivityCallback
import unnamed.BaseView
import unnamed.DetailHeader
import unnamed.DetailItem
import unnamed.DialogHostView
import unnamed.UiState.ErrorState
import unnamed.MessageView
import unnamed.Privilege
import unnamed.SearchResultView

/**
 * Exposes to the presenter the screen operations it drives: showing content, loading and error
 * states, dialogs and messages.
 */
interface IBookDetailView :
    BaseView,
    SearchResultView,
    ActivityCallback,
    MessageView,
    DialogHostView {

    val viewContext: Context
    fun showBookDetail(detailData: BookDetailFragmentData)
    fun showHeader(headerData: DetailHeader)
    /**
     * The callback is invoked with the item the user taps.
     */
    fun showItems(items: List<DetailItem>, detailedBook: (item: DetailItem) -> Unit)
    fun showSeriesInfo(seriesId: Int, seriesName: String, isSeriesCompleted: Boolean)

    fun hideLoading()
    fun showError(errorState: ErrorState)
    /**
     * Takes a mutable list of chapters for the table of contents.
     */
    fun showToc(tocChapters: MutableList<TocChapter>)
    fun showPrivilegeDialog(privilegeType: Privilege.Type)

    override fun showMessage(msg: String)

    fun showPromotion(promoText: String, isHighlight: Boolean, dataIndex: Int)

    /**
     * The tab currently shown, read by the presenter.
     */
    val selectedTab: Int

    fun onClickBookCover(bookId: String)

    fun dismiss()
}
