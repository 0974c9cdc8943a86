package com.belroto.meb.reader.pdf.view

import android.widget.ImageView

/**
 * The tappable areas (media, links) of a page, from the book's struct file. A page view without a
 * struct has none: it only keeps the page it is on.
 */
class StructPresenter {
    private var pageNumber = -1
    private var mediaPlayed = false

    fun currentPageNumber(): Int = pageNumber

    fun onPageChanged(pageView: PageView) {
        pageNumber = pageView.getCurrentPage()
        mediaPlayed = false
    }

    fun onImagePlaced(pageView: PageView, image: ImageView) {}

    fun refresh() {}

    fun reset() {
        pageNumber = -1
        mediaPlayed = false
    }

    fun handleStructTap(pageView: PageView, readerView: ReaderView, tappedStruct: unnamed.PageStruct, tapPage: Int) {}

    fun downloadMediaFile(pageView: PageView, readerView: ReaderView, tapPage: Int) {}

    fun setMediaPlayed(isMediaPlayed: Boolean) {
        mediaPlayed = isMediaPlayed
    }
}
