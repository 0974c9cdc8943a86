package com.belroto.meb.reader.pdf.view

import android.view.GestureDetector
import unnamed.PageCallbacks
import unnamed.PageStruct

/** One page of the reader as the reader view and the activity drive it. */
interface IPageView : PageCallbacks {
    fun isPageMissing(): Boolean

    fun isShowingMessage(): Boolean

    fun showMessage(message: String)

    fun addHq()

    fun removeHq()

    fun refreshStructPresenter()

    fun isLoadedFromDiskCache(): Boolean

    fun isPageDrawn(): Boolean

    fun refreshZoom()

    fun cancelTasks()

    fun stopRendering()

    fun handleStructTap(readerView: ReaderView, tappedStruct: PageStruct, tapPage: Int)

    fun clearZoomView()

    fun getGestureDetector(readerView: ReaderView): GestureDetector

    fun reset()

    fun setMediaPageNumberAndDownloadMediaFile(readerView: ReaderView, tappedStruct: PageStruct, tapPage: Int)

    fun setMediaPlayed(isMediaPlayed: Boolean)
}
