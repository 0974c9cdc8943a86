package com.belroto.meb.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * What a store search page opens with: the kind of search and its text, whether the results show as a
 * list and with a back button, and the books as a grid (a buffet page) or as a list.
 */
@Parcelize
data class StoreSearchInitialData(
    val searchType: String = "",
    val searchText: String? = null,
    val keyword: String = "",
    val isAudio: Boolean = false,
    val isAllSeriesPage: Boolean = false,
    val showList: Boolean = true,
    val showBack: Boolean = false,
    val isBookGrid: Boolean = false,
    /** The search is of a bundle's books. */
    val inBundle: Boolean = false,
    /** The words the page searches as it opens (blank: none, the page waits for the user's). */
    val searchKeyword: String = searchText ?: keyword,
    /** The store's own search page (a tablet's), which offers no earlier searches as the user types. */
    val isStoreMode: Boolean = false,
    /** The opening search is the app's, not the user's: it is not kept in the search history. */
    val isAutoSearch: Boolean = false,
    /** The tag whose books a tag page shows (else its keyword names it, "<tag id>_<tag name>"). */
    val searchTag: unnamed.SearchTag? = null
) : Serializable, Parcelable
