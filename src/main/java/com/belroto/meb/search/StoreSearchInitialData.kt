package com.belroto.meb.search

import java.io.Serializable

/** What a store search page opens with: the books as a grid (a buffet page) or as a list. */
data class StoreSearchInitialData(
    val isBookGrid: Boolean = false
) : Serializable
