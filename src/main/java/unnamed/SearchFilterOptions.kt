package unnamed

/** How a SearchFilter sorts its results (its sorting); the code names no such sort yet, as AbstractBase names no price. */
sealed class SortOption2

/** How a SearchFilter shows its results (its displayMode); the code names no such mode yet. */
sealed class DisplayOption

/** A page of results as SearchResultView.showResults takes it; the search page here shows its results through StoreSearchCallback. */
class SearchResults

/** The download list's view model, ConnectingWifiPaginationView's getPresenter; the download list page here (DownloadListFragment) keeps its rows itself. */
class DownloadListViewModel
