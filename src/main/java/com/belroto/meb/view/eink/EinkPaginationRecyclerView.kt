package com.belroto.meb.view.eink

import com.belroto.meb.view.BindableRecyclerViewAdapter

/** A list paged on e-ink screens: itemsPerPage rows at a time of the base adapter's rows. */
class EinkPaginationRecyclerView(
    val horizontal: Boolean,
    val itemsPerPage: Int,
    val baseAdapter: BindableRecyclerViewAdapter,
    val listener: IEinkChangePage?,
    val showPageNumber: Boolean,
    val startPage: Int
) {
    var page = startPage
        private set

    val pageCount: Int get() = if (itemsPerPage <= 0) 1 else maxOf(1, (baseAdapter.itemCount + itemsPerPage - 1) / itemsPerPage)

    fun notifyPageChange() {
        page = page.coerceIn(1, pageCount)
    }

    fun changePage(next: Boolean) {
        page = (if (next) page + 1 else page - 1).coerceIn(1, pageCount)
    }
}
