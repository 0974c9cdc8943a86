/*
 * Builds one redraw of the shelf from the view-model's search text, collection tab, filter and
 * selection. run derives a collection id or name and the collection map, filters the books through
 * BookFilter and, unless the result must stay a single list, partitions them into groups whose
 * header titles and counts go to the presenter. It then launches HeaderDrawCoroutine on the main
 * scope, which sets the refresh state, shows the books, builds the header text and count, and
 * invokes the callback. If the chosen collection id is absent from the map, run launches
 * DrawShelfCoroutine and the callback instead and returns without filtering.
 */
package com.belroto.meb.myshelf.presenter

import com.belroto.meb.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.NoWhenBranchMatchedException
import unnamed.ResourceHelper

/**
 * Redraws the shelf: filters the books for the current view-model state, hands the
 * list and header drawing to the main scope and then calls [callback].
 */
internal class DrawCoroutine(
    private val presenter: MyShelfFragmentPresenter,
    private val shelfViewModel: unnamed.ShelfViewModel,
    private val isAppend: Boolean,
    private val isReload: Boolean,
    private val callback: () -> Unit,
) {
    /**
     * Each view-model value is read once here and the later steps use these snapshots; only the
     * selection is read again, after the sort step.
     */
    suspend fun run(mainScope: CoroutineScope) {
        val searchText = shelfViewModel.searchText.getValue() as String?
        val collectionTab = shelfViewModel.collectionNavigation.getValue() as unnamed.Outcome2?

        val collectionMapOrNull: Map<Int, unnamed.Collection2>? =
            if (collectionTab == null) {
                // With no tab, the map is fetched only when the search text is null or empty.
                if (searchText.isNullOrEmpty()) presenter.getCollectionMap() else null
            } else {
                // With a tab, the map is fetched only for a Progress tab, whether or not there is
                // a search, so a search under that tab still passes the map to BookFilter.
                if (collectionTab !is unnamed.Outcome2.Progress) null else presenter.getCollectionMap()
            }

        var collectionId: Int? = null
        var collectionName: String? = null
        // The id comes from the Progress tab's percent field, and only without search text; a
        // search leaves both id and name null.
        if (collectionTab != null) {
            val tabIfNotSearch = if (searchText.isNullOrEmpty()) collectionTab else null
            if (tabIfNotSearch is unnamed.Outcome2.Progress) {
                collectionId = tabIfNotSearch.percent
            }
        }
        if (collectionTab != null) {
            val tabIfNotSearch = if (searchText.isNullOrEmpty()) collectionTab else null
            // A Finish tab without search selects by the latest-read name instead, so at most one
            // of collectionId and collectionName is set.
            if (tabIfNotSearch is unnamed.Outcome2.Finish) {
                collectionName = unnamed.Collection2.getLatestReadName()
            }
        }

        // The filter is dropped whenever there is search text, so BookFilter and the header see no
        // filter during a search.
        val filterForSearch =
            (shelfViewModel.sortType.getValue() as unnamed.ShelfFilter?).takeIf { searchText.isNullOrEmpty() }

        val sortType = presenter.getSortPreference().getSortMode()
        var selection = shelfViewModel.selectionState.getValue() as unnamed.ShelfSelection?

        // The requested collection is missing from the map: hand off to the main scope and stop here.
        if (collectionMapOrNull != null && collectionId != null && !collectionMapOrNull.containsKey(collectionId)) {
            // launch returns at once; the callback runs after DrawShelfCoroutine on the main
            // scope, and DisplayedBooks is not updated on this path.
            mainScope.launch {
                DrawShelfCoroutine(presenter).run()
                callback.invoke()
            }
            return
        }

        val allBooks = presenter.getBookSource().getBooks()
        val baseFiltered = unnamed.BookFilter.filter(
            allBooks = allBooks,
            collectionName = collectionName,
            collectionId = collectionId,
            collectionMap = collectionMapOrNull,
            searchText = searchText,
            filter = filterForSearch,
            sortType = sortType,
            groupId = selection?.groupId,
        )

        // Search results always stay a single list; otherwise the filter type decides.
        val singleList = if (searchText.isNullOrEmpty()) {
            // Without search, a missing filter gives grouped output, ordinals 0 to 5 are grouped,
            // 6 to 11 stay a single list, and a higher ordinal throws.
            val ag = filterForSearch?.getType()
            when {
                ag == null -> false
                ag.ordinal in 0..5 -> false
                ag.ordinal in 6..11 -> true
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            true
        }

        var shelfList: List<unnamed.Book3>? = null
        var displayList: List<unnamed.Book3> = baseFiltered
        if (!singleList) {
            // Partitioning replaces the presenter's header titles and result counts before
            // anything is drawn; shelfList keeps the partitioned books as the fallback list.
            val grouped = unnamed.BookPartitioner.partition(baseFiltered)
            presenter.setHeaderTitles(grouped.getHeaderTitles())
            presenter.setResultCounts(grouped.getResultCounts())
            shelfList = grouped.getBooks()

            val sorted = selection?.let { presenter.getSortedHeaders(it, sortType) }
            // With no selection, sorted is null and this branch runs; because sorted is null or
            // empty here, displayList ends up as the non-null shelfList just assigned.
            if (sorted.isNullOrEmpty()) {
                // withContext suspends run until SortModeCoroutine returns in the main scope's
                // context, so the selection is re-read only afterwards.
                withContext(mainScope.coroutineContext) { SortModeCoroutine(presenter).run() }
                // Re-read the selection after the context switch.
                selection = shelfViewModel.selectionState.getValue() as unnamed.ShelfSelection?
                displayList = sorted?.takeIf { it.isNotEmpty() } ?: shelfList!!
            } else {
                displayList = sorted
            }
        }

        val headerCoroutine = HeaderDrawCoroutine(
            presenter = presenter,
            callback = callback,
            isAppend = isAppend,
            isReload = isReload,
            action = filterForSearch,
            displayList = displayList,
            searchText = searchText,
            collectionId = collectionId,
            collectionName = collectionName,
            selectionHeader = selection,
            collectionTab = collectionTab,
            collectionMap = collectionMapOrNull,
            baseFiltered = baseFiltered,
        )
        // launch does not wait, so DisplayedBooks below can be set before the header is drawn.
        mainScope.launch { headerCoroutine.draw() }

        // Publish the list that is being shown.
        unnamed.DisplayedBooks.getInstance().setBooks(displayList)
    }

    /**
     * Runs on the main scope with values captured by run; every path through draw invokes the
     * callback exactly once.
     */
    private class HeaderDrawCoroutine(
        private val presenter: MyShelfFragmentPresenter,
        private val callback: () -> Unit,
        private val isAppend: Boolean,
        private val isReload: Boolean,
        private val action: unnamed.ShelfFilter?,
        private val displayList: List<unnamed.Book3>,
        private val searchText: String?,
        private val collectionId: Int?,
        private val collectionName: String?,
        private val selectionHeader: unnamed.ShelfSelection?,
        private val collectionTab: unnamed.Outcome2?,
        private val collectionMap: Map<Int, unnamed.Collection2>?,
        private val baseFiltered: List<unnamed.Book3>,
    ) {
        fun draw() {
            // With no view nothing is drawn, but the callback still runs.
            val view = presenter.getView() ?: run { callback.invoke(); return }
            val effectiveList = displayList
            val noSearch = searchText.isNullOrEmpty()
            // An empty list with no search and no filter turns the refresh indicator on and skips
            // showBooks; any other case shows the list with the append and reload flags.
            if (effectiveList.isEmpty() && noSearch && action == null) {
                view.setRefreshing(true)
            } else {
                view.setRefreshing(false)
                view.showBooks(effectiveList, isLoadMore = isAppend, isInvalidated = isReload)
            }

            // Nothing to show and nothing selected: plain shelf header with a zero count.
            if (effectiveList.isEmpty() && noSearch && action == null &&
                collectionId == null && collectionName == null
            ) {
                // Returns before any label is built; the refresh indicator set above stays on.
                val msg = ResourceHelper.getString(R.string.mybook_base_header_myshelf_all)
                view.showMessageWithCode(msg, 0)
                callback.invoke()
                return
            }

            var groupSuffix: String? = null
            // A non-null selection title outranks every collection and filter label, but not a
            // search.
            var countMessage: String? = selectionHeader?.title

            // A Progress tab looks up its name in the map by percent; the label is null when the
            // map is null or lacks that key.
            val collectionLabelLater = when (val ct = collectionTab) {
                is unnamed.Outcome2.Progress -> collectionMap?.get(ct.percent)?.name
                unnamed.Outcome2.Finish -> ResourceHelper.getString(R.string.latest_read_collection_name)
                unnamed.Outcome2.Start -> ResourceHelper.getString(R.string.all_books_collection_name)
                else -> null
            }

            val ag = action?.getType()
            if (ag != null) {
                // Ordinals 0 and 1 give no suffix, 2 uses the filter's own name, and any other
                // ordinal uses the type's label resource.
                when (ag.ordinal) {
                    0, 1 -> groupSuffix = null
                    2 -> groupSuffix = action?.name
                    else -> groupSuffix = ResourceHelper.getString(ag.labelResId)
                }
            }

            // A search wins; otherwise the selection's title, else collection and filter labels.
            val message: String = when {
                !noSearch -> ResourceHelper.getFormattedString(
                    R.string.mybook_base_header_search_result, searchText,
                )
                countMessage != null -> countMessage
                else -> when {
                    collectionLabelLater != null && groupSuffix != null ->
                        ResourceHelper.getFormattedString(
                            R.string.mybook_base_header_collection_filtered,
                            collectionLabelLater, groupSuffix,
                        )
                    collectionLabelLater != null ->
                        ResourceHelper.getFormattedString(
                            R.string.mybook_base_header_collection_all,
                            collectionLabelLater,
                        )
                    groupSuffix != null ->
                        ResourceHelper.getFormattedString(
                            R.string.mybook_base_header_myshelf_filtered,
                            groupSuffix,
                        )
                    else -> ResourceHelper.getString(R.string.mybook_base_header_myshelf_all)
                }
            }

            // With a selection, the count is one less than the list size, e.g. 5 rows give 4, and
            // an empty list gives 0 rather than -1; without a selection it is the size of the
            // filtered list before partitioning.
            val totalCount = when {
                selectionHeader != null && effectiveList.isEmpty() -> 0
                selectionHeader != null -> effectiveList.size - 1
                else -> baseFiltered.size
            }
            view.showMessageWithCode(message, totalCount)
            callback.invoke()
        }
    }

    private class SortModeCoroutine(
        private val presenter: MyShelfFragmentPresenter,
    ) {
        fun run() {
            presenter.isSortCached()
        }
    }
}
