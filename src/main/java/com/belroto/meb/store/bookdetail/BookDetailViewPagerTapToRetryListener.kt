package com.belroto.meb.store.bookdetail

import unnamed.OnTapToRetryListener

/** The list a detail pager was opened from, told when a page of the pager taps to retry (the detail presenter's setOnTapToRetry). */
typealias BookDetailViewPagerTapToRetryListener = OnTapToRetryListener
