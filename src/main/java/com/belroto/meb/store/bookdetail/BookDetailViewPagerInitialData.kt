package com.belroto.meb.store.bookdetail

/** A pager of detail pages: when it was made, which tells one pager's pages from another's. */
data class BookDetailViewPagerInitialData(val createdAt: Long)
