package com.belroto.meb.epub

/** What the page list asks of the reader: to show a page, a footnote, a link or an image of the book. */
interface EpubHandleCallback {
    /**
     * Scrolls the reader to the page at that position in the page list.
     */
    fun onScrollToPage(pos: Int)

    fun onShowFootnote(footnote: String)

    fun onClickUrl(url: String)

    fun onClickImage(url: String)
}
