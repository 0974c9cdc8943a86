package com.belroto.meb.view.eink

import com.belroto.meb.view.BindableRecyclerViewAdapter

/** On an e-ink screen, a list shown a page at a time around the adapter it pages. */
class EinkPaginationRecyclerView(val baseAdapter: BindableRecyclerViewAdapter)

/** A screen that pages its list on an e-ink device. */
interface IEinkPaginationView {
    val einkPaginationRecyclerView: EinkPaginationRecyclerView?
}
