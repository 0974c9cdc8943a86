package com.belroto.meb.reader.pdf.view

import android.graphics.Bitmap
import android.graphics.Point
import com.belroto.meb.ASKActivity
import com.belroto.meb.util.NetworkUtil
import unnamed.AutoCropPresenter
import unnamed.PdfCore

/**
 * A page of a PDF book, drawn by its pack's PdfCore. Without a readable pack (not downloaded yet,
 * or damaged) it shows the reader's loading state while online and the no-internet message offline.
 */
class PdfPageView(activity: ASKActivity, parentSize: Point, allowDoublePage: Boolean) :
    PageView(activity, parentSize, allowDoublePage, StructPresenter(), AutoCropPresenter()) {
    private var core: PdfCore? = null
    private var pageInPack = 0
    private var message: String? = null

    /** Shows page (of the book) from core, where it is pageInPack; a null or unreadable core shows the page as missing. */
    fun showPage(page: Int, core: PdfCore?, pageInPack: Int) {
        this.core = core
        this.pageInPack = pageInPack
        message = null
        if (isPageMissing()) {
            setLoadingPage(page)
            if (!NetworkUtil.isConnected()) showNoInternet()
        } else {
            setPage(page, core!!.getPageSize(pageInPack), false)
        }
    }

    override fun drawBitmapSection(page: Int, bitmap: Bitmap, width: Int, height: Int, x: Int, y: Int, w: Int, h: Int) {
        core?.renderPage(pageInPack, bitmap, width, height, x, y, 0, 1, 0)
    }

    override fun isPageMissing(): Boolean = core.let { it == null || !it.isValid() || it.pageCount <= pageInPack }

    override fun isShowingMessage(): Boolean = message != null

    override fun showMessage(message: String) {
        this.message = message
        showTapToRetry(message)
    }

    override fun showTapToRetry(message: String) {
        this.message = message
        super.showTapToRetry(message)
    }

    override fun addHq() {
        if (!isPageMissing()) refreshZoom()
    }

    override fun removeHq() = clearZoom()

    override fun onClickTapToRetry() {
        message = null
        super.onClickTapToRetry()
    }
}
