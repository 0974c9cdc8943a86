package com.belroto.meb.search

/** What the store's search opens with: the kind of search, its text, and how the page shows. */
data class StoreSearchInitialData(val searchType: String, val searchText: String?, val showList: Boolean, val showBack: Boolean)
