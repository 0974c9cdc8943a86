package com.belroto.meb.store.bookdetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.Book

/**
 * The part of a detail page's opening data that survives its re-creation: the book's id, whether
 * it was opened from outside the store (a link), and the store list's options it was opened from.
 */
@Parcelize
data class BookDetailFragmentArguments(
    val bookId: Int,
    val isExternal: Boolean,
    val freeOnly: Boolean = false,
    val isFromSearch: Boolean = false,
    val isAudio: Boolean = false
) : Parcelable

/** What a book's detail page opens with: its arguments and the store's book when the opener has it. */
data class BookDetailFragmentData(val arguments: BookDetailFragmentArguments, val savedData: Book?) {
    /** How the page shows the book: its mode is the compact one or not (not: the page has no compact mode to open in). */
    class Options(private val mode: Boolean) {
        /**
         * getOptions below always builds this with false.
         */
        fun getMode() = mode
    }

    fun getOptions() = Options(false)

    companion object {
        // Not external and without a saved book. Only the free-only flag differs from the default.
        fun create(bookId: Int, freeOnly: Boolean = false) =
            BookDetailFragmentData(BookDetailFragmentArguments(bookId, false, freeOnly = freeOnly), null)

        // Same as create, but marks an opening from search instead of free-only.
        fun createFromBookId(bookId: Int, isFromSearch: Boolean = false) =
            BookDetailFragmentData(BookDetailFragmentArguments(bookId, false, isFromSearch = isFromSearch), null)
    }
}

/** A pager of detail pages: when it was made, which tells one pager's pages from another's. */
data class BookDetailViewPagerInitialData(val createdAt: Long)

/** What a pager page keeps to be made again: a book's detail data, or a series page's. */
class BookDetailViewPagerInitialDataHolder(val data: Any?)
