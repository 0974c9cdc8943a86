/*
 * Runs a single store search screen on top of a bindable search model. Keyword edits start a
 * delayed suggestion request, and submitted keywords start paged searches through the store
 * manager, whose callbacks write results back into the model and the list view. Two
 * pending-keyword fields guard the requests: only one search runs at a time, and any callback
 * whose keyword differs from the pending one is dropped. A shared Handler holds the 400 ms
 * suggestion timer, which is cleared whenever a search, load-more or retry starts. Event-bus
 * handlers for filters and categories act only while the view is active, and the search events
 * also require a matching tag.
 */
package com.belroto.meb.search

import android.os.Handler

import androidx.databinding.Observable
import androidx.databinding.ObservableField

import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookComingsoonPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.StoreBookComingsoonPresenterDelegate

import unnamed.AdvanceSearchEvent
import unnamed.AdvanceSearchModelChangedEvent
import unnamed.AllSearchType
import unnamed.AppConfig
import unnamed.AuthorNameSearchType
import unnamed.Book3
import unnamed.BookCellViewModel
import unnamed.BookDetailPagerSource
import unnamed.BookDetailRefreshListener
import unnamed.BookItemViewModel
import unnamed.BookListView
import unnamed.BookNameSearchType
import unnamed.CategoriesSearchEvent
import unnamed.CategoryGroupSelectEvent
import unnamed.CategoryGroupsSearchEvent
import unnamed.ClearSearchItem
import unnamed.CloudUpdateEvent
import unnamed.ContentTypeSelectEvent
import unnamed.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import unnamed.HeaderItemViewModel
import unnamed.IStoreManager
import unnamed.ModelBaseAlt
import unnamed.NarratorSearchType
import unnamed.PublisherSearchType
import unnamed.SearchCriteria
import unnamed.SearchModel
import unnamed.SearchResultMapper
import unnamed.SearchState
import unnamed.SearchSuggestion
import unnamed.SearchSuggestionItem
import unnamed.SearchUtils
import unnamed.StoreBookCellViewModel
import unnamed.SuggestionMapper
import unnamed.SyncMyBookEvent
import unnamed.SyncStatus
import unnamed.findBookIndex
import unnamed.toBookItems

/**
 * Passes itself to the store manager as the callback for both searches and keyword suggestions, so
 * the onSearch* and onSuggest* methods below receive the keyword each request was started with.
 */
class StoreSingleSearchPresenterImpl(
  private val view: BookListView,
  private val storeManager: IStoreManager,
  storeMode: Boolean,
  private val initialData: StoreSearchInitialData
) : StoreSingleSearchPresenter, IStoreBookComingsoonPresenter by StoreBookComingsoonPresenterDelegate(),
  IBuyBookPresenter by BuyBookPresenter(view) {

  private val searchModel = SearchModel(
    storeMode, initialData.keyword, initialData.searchKeyword
  )

  /**
   * Resolved once at construction. Any unrecognized type string falls back to the all-fields
   * search type.
   */
  private val searchType = resolveSearchType(initialData)

  /**
   * Paging state that feeds hasMore and currentPage into appended results. It is reset before each
   * filter or category search and after each suggestion outcome.
   */
  private val state = SearchState(searchType)

  /**
   * Keyword of the search in flight, or null when none is running. While it is non-null, new
   * searches, load-more, retries and input clearing are refused, and search callbacks apply only
   * if their keyword equals it.
   */
  private var pendingSearchKeyword: String? = null

  /**
   * Text of the outstanding suggestion request, or null when none is pending. Blank input is
   * stored as an empty string, not null, so even a blank request counts as pending and blocks
   * suggestion clicks.
   */
  private var pendingSuggestKeyword: String? = null

  // Keyword of the last search that was started
  private var searchedKeyword: String? = null

  /**
   * Last normalized input. A property notification carrying the same text is ignored, so it does
   * not restart the suggestion timer.
   */
  private var lastSearchText = ""

  /**
   * Carries only the delayed suggestion callback. removeCallbacksAndMessages(null) drops any
   * pending timer.
   */
  private val handler = Handler()

  /**
   * Set by a suggestion click so the keyword change it causes does not schedule another suggestion
   * request. It is consumed once.
   */
  private var skipSearch = false

  var visible = false

  /**
   * Ensures the default keyword is submitted only the first time the screen is shown.
   */
  private var firstAttach = true

  init {
    // Gives the coming-soon delegate the view. onDestroy clears it again.
    setComingSoonPresenterView(view)

    // Every change to the bound keyword field goes through onKeywordTextChanged, including changes
    // made by setKeyword.
    searchModel.keywordInput.keywordField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
        observable as ObservableField<String>
        onKeywordTextChanged()
      }
    })
  }

  /**
   * When the screen becomes visible, fetches suggestions in non-store free-store mode and submits
   * a non-blank default keyword on the first showing. It then loads stored search results and
   * registers for bus events on every call, whether visible or hidden.
   */
  override fun onVisibilityChanged(visible: Boolean) {
    this.visible = visible
    view.setOnItemSelectedListener(searchModel)
    if (visible) {
      if (!initialData.isStoreMode && AppConfig.isFreeStore) {
        searchCurrentKeyword()
      }
      if (firstAttach) {
        searchModel.defaultKeyword?.let {
          if (!it.isBlank()) {
            searchModel.setKeyword(it)
            onSearchTextSubmitted(it)
          }
        }
      }
      firstAttach = false
    }
    // The failure lambda does nothing. The success lambda maps the results into the model.
    storeManager.fetchSearchResults(
      {},
      {
        searchModel.setSearchResults(SearchResultMapper.toModels(it))
      }
    )
    EventBusHelper.register(this)
  }

  /**
   * Same first-showing logic as onVisibilityChanged, but the suggestion fetch also runs only on
   * that first showing.
   */
  override fun onHiddenChanged(visible: Boolean) {
    this.visible = visible
    if (visible) {
      if (firstAttach) {
        if (!initialData.isStoreMode && AppConfig.isFreeStore) {
          searchCurrentKeyword()
        }
        searchModel.defaultKeyword?.let {
          if (!it.isBlank()) {
            searchModel.setKeyword(it)
            onSearchTextSubmitted(it)
          }
        }
        firstAttach = false
      }
      view.hideLoading()
    }
  }

  override fun onDestroy() {
    EventBusHelper.unregister(this)
    setComingSoonPresenterView(null)
  }

  override fun onScrollPositionChanged(pos: Int) {
    // Converts a pager position to a list position. With the first book at list index 2, pager
    // position 3 scrolls the list to 5.
    view.scrollToPosition(pos + positionOffset)
  }

  override fun getSpanSize(pos: Int, defaultSize: Int): Int {
    val item = searchModel.items.getOrNull(pos)
    // Header items take a single span, and every other item, including a missing one, uses the
    // default span.
    return if (item is HeaderItemViewModel) {
      1
    } else {
      defaultSize
    }
  }

  override fun onLoadMore() {
    // Loads the next page only when no search is pending, more pages remain, no load-more is
    // running and searching is allowed.
    if (pendingSearchKeyword != null || !state.hasMore || searchModel.isLoadingMore() || !searchModel.searchAllowed.get()) {
      return
    }
    handler.removeCallbacksAndMessages(null)
    pendingSuggestKeyword = null
    val keywords = searchModel.currentKeyword
    // Marks the current keyword as pending so the following page callbacks are accepted and
    // overlapping requests are refused.
    pendingSearchKeyword = keywords
    searchedKeyword = keywords
    requestSearch(keywords, searchModel.searchParams)
  }

  override fun onRefresh() {
    if (!searchModel.searchAllowed.get()) {
      return
    }
    view.showLoading()
  }

  override fun onSearchTextSubmitted(text: String) {
    startSearch(text)
  }

  private fun startSearch(keywords: String) {
    if (pendingSearchKeyword != null) {
      return
    }
    handler.removeCallbacksAndMessages(null)
    pendingSuggestKeyword = null

    // Drops a repeat submission. For example, after searching "cats", submitting "cats" again with
    // an unchanged model sends nothing, while a dirty model such as one with changed filters
    // forces a new search.
    if (searchModel.searchAllowed.get() && keywords == searchedKeyword && !searchModel.isDirty()) {
      return
    }
    pendingSearchKeyword = keywords
    // Between beginSearch and endSearch, the view is put into its loading and empty state and
    // given the model's current items before the request is sent.
    searchModel.beginSearch()
    searchedKeyword = keywords

    view.showLoading()
    view.showEmptyState()
    view.setItems(searchModel.items)
    searchModel.endSearch()

    requestSearch(
      keywords,
      searchModel.searchParams
    )
  }

  private fun requestSearch(
    keywords: String,
    requestParams: SearchCriteria
  ) {
    // Marked as an auto search only when the keyword is the initial search keyword and the initial
    // data requests auto search.
    val isAutoSearch = keywords == initialData.searchKeyword && initialData.isAutoSearch
    storeManager.search(
      keywords,
      SearchUtils.buildRequestParams(requestParams, searchType),
      SearchUtils.buildPageParams(requestParams),
      initialData.isStoreMode,
      isAutoSearch,
      this
    )
  }

  override fun onSearchResult(searchKeyword: String, books: List<Book3>, totalCount: Int) {
    // Ignores stale results. If "dog" is pending and results for "cat" arrive, nothing changes.
    if (pendingSearchKeyword == null || pendingSearchKeyword != searchKeyword) {
      return
    }
    // An empty response while the list is still empty clears the model and ends the pending
    // search.
    if (books.isEmpty() && searchModel.items.isEmpty()) {
      searchModel.clear()
      pendingSearchKeyword = null
    } else {
      val hasMore = searchModel.items.size < 2
      appendSearchResults(books, totalCount)
      pendingSearchKeyword = null
      view.setItems(searchModel.items, hasMore)
      if (visible) {
        view.showLoading()
      }
    }
  }

  private fun appendSearchResults(books: List<Book3>, totalCount: Int) {
    // An empty page appends nothing.
    if (books.isEmpty()) {
      return
    }
    searchModel.appendItems(
      books.toBookItems(initialData.isStoreMode, isSearchResult = true),
      state.hasMore,
      state.currentPage,
      totalCount
    )
  }

  override fun onSearchSkipped(searchKeyword: String) {
    // A skipped search for the pending keyword clears the model and ends the pending state.
    if (pendingSearchKeyword != null && pendingSearchKeyword == searchKeyword) {
      searchModel.clear()
      pendingSearchKeyword = null
      view.setItems(searchModel.items)
      if (visible) {
        view.showLoading()
      }
    }
  }

  override fun onSearchFinished(searchKeyword: String, totalCount: Int) {
    if (pendingSearchKeyword == null || pendingSearchKeyword != searchKeyword) {
      return
    }
    // A total of zero shows the empty state. Otherwise the model records the current page.
    if (totalCount == 0) {
      searchModel.markEmpty()
    } else {
      searchModel.setPage(state.currentPage)
    }
    pendingSearchKeyword = null
    view.setItems(searchModel.items)
    if (visible) {
      view.showLoading()
    }
  }

  override fun onClickBookDetailViewPagerTapToRetry() {
    onClickRecyclerViewItemTapToRetry()
  }

  override fun onClickClearSearchInput(item: ClearSearchItem) {
    if (pendingSearchKeyword != null) {
      return
    }
    item.clear()
  }

  override fun onClickRecyclerViewItemTapToRetry() {
    val keywords = searchModel.currentKeyword

    handler.removeCallbacksAndMessages(null)
    pendingSuggestKeyword = null

    // The suggestion timer is cleared even when the retry is then refused because a search is
    // already pending.
    if (pendingSearchKeyword != null) {
      return
    }

    pendingSearchKeyword = keywords
    searchModel.markRetry()

    view.setItems(searchModel.items)
    requestSearch(
      keywords,
      searchModel.searchParams
    )
  }

  override fun onClickBookCell(viewModel: BookCellViewModel) {
    // Recorded for onScrollPositionChanged. indexOfFirst gives -1 when the list holds no book
    // item.
    positionOffset = searchModel.items.indexOfFirst { it is BookItemViewModel }
    val bookDetailInitialData = BookDetailViewPagerInitialData(System.currentTimeMillis())
    val bookItems = searchModel.bookItems
    val index = findBookIndex(bookItems, viewModel.bookId)
    // The presenter serves as both callback arguments of the pager source.
    val source = BookDetailPagerSource(bookItems, index, this, this)
    val refreshListener = BookDetailRefreshListener(bookDetailInitialData, source)
    view.setOnRefreshListener(refreshListener)
  }

  @Subscribe
  fun onCloudUpdate(event: CloudUpdateEvent) {
    searchModel.refresh()
  }

  @Subscribe
  fun onSyncMyBook(event: SyncMyBookEvent) {
    // Refreshes only after a sync that both succeeded and reached Completed.
    if (event.isSuccess() && event.status == SyncStatus.Completed) {
      searchModel.refresh()
    }
  }

  @Subscribe
  fun onCategoryGroupSelectChanged(event: CategoryGroupSelectEvent) {
    // Only category groups of type "tag" are handled.
    if (event.type != "tag") {
      return
    }
    if (!view.isActive()) {
      return
    }

    searchModel.onCategoryGroupSelected(event)
  }

  @Subscribe
  fun onContentTypeSelectChanged(event: ContentTypeSelectEvent) {
    if (event.contentType != "tag") {
      return
    }
    if (!view.isActive()) {
      return
    }

    searchModel.onContentTypeSelected(event)
  }

  @Subscribe
  fun onAdvanceSearchModelChanged(event: AdvanceSearchModelChangedEvent) {
    if (!view.isActive()) {
      return
    }

    // Copies the incoming filter into the advanced search model, then resets that model.
    SearchUtils.applyFilter(searchModel.advanceSearchModel, event.filter)
    searchModel.advanceSearchModel.reset()
  }

  override fun onClickAdvanceFilter() {
    view.showLoading()
    view.setSearchData(searchModel.advanceSearchModel.initialData)
  }

  @Subscribe
  fun onClickSearchFromAdvanceSearch(event: AdvanceSearchEvent) {
    if (event.tag != searchModel.searchTag) {
      return
    }
    if (!view.isActive()) {
      return
    }
    // Resets paging and searches the current keyword. startSearch still returns early if a search
    // is pending.
    view.hideEmptyState()
    state.reset()
    startSearch(searchModel.currentKeyword)
  }

  @Subscribe
  fun onClickSearchFromCategories(event: CategoriesSearchEvent) {
    if (event.tag != searchModel.searchTag) {
      return
    }
    if (!view.isActive()) {
      return
    }
    view.hideEmptyState()
    state.reset()
    startSearch(searchModel.currentKeyword)
  }

  @Subscribe
  fun onClickSearchFromCategoryGroups(event: CategoryGroupsSearchEvent) {
    if (event.tag != searchModel.searchTag) {
      return
    }
    if (!view.isActive()) {
      return
    }
    view.hideEmptyState()
    state.reset()
    startSearch(searchModel.currentKeyword)
  }

  @Suppress("unused")
  override fun onClickIgnoreBook(viewModel: StoreBookCellViewModel, position: Int) {
    return
  }

  override fun onResume() {
    // Refreshes the displayed price of each store book cell when the screen resumes.
    searchModel.items.forEach { item ->
      if (item is StoreBookCellViewModel) {
        item.refreshPrice()
      }
    }
  }

  var positionOffset = 0

  override fun getState(): SearchState {
    return state
  }

  override fun onSuggestSuccess(searchKeyword: String, searchSuggestions: List<SearchSuggestion>, isAdded: Boolean) {
    if (pendingSuggestKeyword != null && pendingSuggestKeyword == searchKeyword) {
      // Applies suggestions only if they answer the pending request. The second argument tells
      // whether that request was for blank input.
      searchModel.setSuggestions(SuggestionMapper.toKeywords(searchSuggestions), searchKeyword.isBlank())
      view.setItems(searchModel.items)
      view.hideLoading()
      pendingSuggestKeyword = null
      state.reset()
    }
  }

  override fun onSuggestFailed(searchKeyword: String) {
    // On failure, removes the shown suggestions and ends the pending request.
    if (pendingSuggestKeyword != null && pendingSuggestKeyword == searchKeyword) {
      searchModel.clearSuggestions()
      view.setItems(searchModel.items)
      view.hideLoading()
      pendingSuggestKeyword = null
      state.reset()
    }
  }

  override fun onSuggestCancelled(searchKeyword: String) {
    // A cancelled request only clears the pending state, leaving the items as they were.
    if (pendingSuggestKeyword != null && pendingSuggestKeyword == searchKeyword) {
      pendingSuggestKeyword = null
      state.reset()
    }
  }

  private fun onKeywordTextChanged() {
    // Null and blank input both become "", so clearing the field counts as one distinct text.
    val keywords = if (searchModel.keywordInput.keywordField.get().isNullOrBlank()) "" else searchModel.keywordInput.keywordField.get()!!
    if (keywords == lastSearchText) {
      return
    }
    lastSearchText = keywords

    // Suggestions are fetched only outside store mode in a free store.
    if (!initialData.isStoreMode && AppConfig.isFreeStore) {
      handler.removeCallbacksAndMessages(null)
      // The timer is cleared before the skip check, so a suggestion click also cancels any earlier
      // scheduled request.
      if (skipSearch) {
        skipSearch = false
        return
      }
      // Debounces typing. If "ca" then "cat" arrive within 400 ms, only one request runs, and it
      // runs 400 ms after the last change.
      handler.postDelayed({ searchCurrentKeyword() }, 400L)
    }
  }

  private fun searchCurrentKeyword() {
    // The pending marker is the normalized field text, while the request itself is sent with the
    // model's current keyword.
    pendingSuggestKeyword = if (searchModel.keywordInput.keywordField.get().isNullOrBlank()) {
      ""
    } else {
      searchModel.keywordInput.keywordField.get()!!
    }
    storeManager.requestKeyword(searchModel.currentKeyword, searchType, this)
  }

  override fun onClickSearchSuggestion(item: SearchSuggestionItem) {
    // Ignored while a suggestion request is pending. Otherwise it fills in the keyword without
    // triggering a new suggestion request and submits it.
    if (pendingSuggestKeyword != null) {
      return
    }
    skipSearch = true
    searchModel.setKeyword(item.keyword)
    onSearchTextSubmitted(item.keyword)
  }

  override fun onClickDeleteSearchHistory() {
    searchModel.clearSuggestions()
    // Clears the suggestions on screen, tells the store manager to clear its history, and then
    // redraws the list.
    storeManager.clearHistory()
    view.setItems(searchModel.items)
  }

  /**
   * Maps the initial data's type string to a search type object, with "all" as the fallback.
   */
  private fun resolveSearchType(data: StoreSearchInitialData): ModelBaseAlt = when (data.searchType) {
    "authorName" -> AuthorNameSearchType
    "all" -> AllSearchType
    "publisher" -> PublisherSearchType
    "narrator" -> NarratorSearchType
    "bookName" -> BookNameSearchType
    else -> AllSearchType
  }
}
