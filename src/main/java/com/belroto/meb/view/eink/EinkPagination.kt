package com.belroto.meb.view.eink

import com.belroto.meb.view.BindableRecyclerViewAdapter

/** On an e-ink screen, a list shown a page at a time around the adapter it pages. */
class EinkPaginationRecyclerView(val baseAdapter: BindableRecyclerViewAdapter) {
    var itemsPerPage = 0
        private set
    var page = 1
        private set

    constructor(
        horizontal: Boolean, itemsPerPage: Int, baseAdapter: BindableRecyclerViewAdapter, listener: IEinkChangePage?,
        showPageNumber: Boolean, startPage: Int
    ) : this(baseAdapter) {
        this.itemsPerPage = itemsPerPage
        // startPage is taken as given; notifyPageChange brings it into range.
        page = startPage
    }

    /**
     * Rounds up and never goes below 1: 25 items at 10 per page give 3 pages, and an empty list or
     * no page size gives 1.
     */
    val pageCount: Int get() = if (itemsPerPage <= 0) 1 else maxOf(1, (baseAdapter.itemCount + itemsPerPage - 1) / itemsPerPage)

    fun notifyPageChange() {
        // After the items change, keeps the page within 1..pageCount.
        page = page.coerceIn(1, pageCount)
    }

    fun changePage(next: Boolean) {
        // Stops at the first or last page rather than going past it.
        page = (if (next) page + 1 else page - 1).coerceIn(1, pageCount)
    }
}

/** A screen that pages its list on an e-ink device. */
interface IEinkPaginationView {
    val einkPaginationRecyclerView: EinkPaginationRecyclerView?
}
