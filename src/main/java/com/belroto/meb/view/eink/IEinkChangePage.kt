package com.belroto.meb.view.eink

/** The page buttons of a paged list on e-ink screens. */
interface IEinkChangePage {
    /**
     * Gets the paging that was tapped, so one presenter can serve several lists.
     */
    fun onClickNextPage(view: EinkPaginationRecyclerView)

    fun onClickPrevPage(view: EinkPaginationRecyclerView)
}
