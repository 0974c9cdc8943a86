/*
 * Builds and drives the list shown when a reader reaches the end of a book. The list holds a
 * next-issue or buy-full-version card, other books from the same package, an author/series follow
 * card, related-book suggestions and a footer. loadBookState reads the opened book from the local
 * shelf into fields and, except on e-ink readers, refreshes them from the store. buildAdapterItems
 * turns those fields into view models and pushes them into recyclerViewModel's adapter, helped by
 * createSection and loadThumbnails. Card clicks open the book-detail pager, toggle follows or
 * start a purchase, and every buying step is forwarded to an inner BuyBookPresenter.
 */
package com.belroto.meb.reader.navigation

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookThumbnailPathBookData
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.util.NetworkUtil
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.showAlertDialog
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.viewmodel.BindableRecyclerviewRootModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import java.io.File
import unnamed.AppContainer
import unnamed.AuthorSeriesFollowViewModel
import unnamed.BackgroundScope
import unnamed.Book2
import unnamed.BookAction
import unnamed.BookAdapterItem
import unnamed.BookCoverItemViewModel
import unnamed.BookDetail
import unnamed.BookDetailArguments
import unnamed.BookDetailNavigationData
import unnamed.BookDetailPagerItem
import unnamed.BookSectionViewModel
import unnamed.BuffetItem
import unnamed.SubscriptionPackage
import com.belroto.meb.store.bookdetail.onClickBuyBuffetByCash
import com.belroto.meb.store.bookdetail.onClickBuyBuffetByTheOnePoint
import unnamed.BuyBookView
import unnamed.Constants
import unnamed.DownloadOptions
import unnamed.EndOfBookFooterItemViewModel
import unnamed.EndOfBookNavigationPresenter
import unnamed.FollowType
import unnamed.IStoreManager
import unnamed.ImageLoader
import unnamed.LocalizationHelper
import unnamed.MutableEventData
import unnamed.MyBookManager
import unnamed.NavigationArgs
import unnamed.NoNextIssueItemViewModel
import unnamed.PriceOptionViewModel
import unnamed.BookSubscription
import unnamed.ThumbnailUtil
import unnamed.ToastHelper
import unnamed.UiScope
import unnamed.asMutableList
import unnamed.updateItems
import unnamed.launchTask
import unnamed.navigateToBookDetail
import unnamed.navigateToMain

/**
 * openedBookId is the book being read and is excluded from every section. view is only handed to
 * the inner BuyBookPresenter. currentOpeningFileType is reused when buying from the next-issue
 * card.
 */
class EndOfBookNavigationPresenterImpl(
    view: BuyBookView,
    val openedBookId: Int,
    private val currentOpeningFileType: DownloadOptions,
    private val activity: Activity,
    val myBookManager: MyBookManager,
    val storeManager: IStoreManager
) : EndOfBookNavigationPresenter, IBuyBookPresenter {
    /**
     * Owner of the adapter that rebuilt items are pushed into, set from outside. Every update goes
     * through a safe call, so while this is null each rebuild is dropped; it has to be set before
     * loadBookState.
     */
    var recyclerViewModel: BindableRecyclerviewRootModel? = null
    /**
     * True when the opened book is a sample; then the top card offers the full version instead of
     * a next issue.
     */
    private var isSample: Boolean = false
    /**
     * Book attached as bookByTag on the top card, which onClickBookAction hands to the buy flow.
     * For a sample it becomes the opened book built from store detail; otherwise it is the next
     * issue.
     */
    private var currentBook: Book2? = null
    /**
     * Issue number of the opened book; the next issue is the one with this value plus one.
     */
    private var seriesIssueId: Int = 0
    /**
     * Id of the next issue, not of the opened book. Null or 0 makes the top card a
     * NoNextIssueItemViewModel.
     */
    private var bookId: Int? = null
    private var bookName: String? = null
    /**
     * True only when the next issue is already in the local shelf. It selects the shelf thumbnail
     * and BOOK_IN_SHELF; otherwise the store thumbnail and BOOK_IN_STORE are used.
     */
    private var isNextIssueFound: Boolean = false
    private var seriesName: String? = null
    private var seriesId: Int = 0
    /**
     * Ids, as strings, of other local books sharing a parent package with the opened book,
     * computed by findPackageBooks.
     */
    private var packageBookIds: List<String>? = null
    private var parentPackageBookIds: List<Int>? = null
    /**
     * Comma-split related ids from the book or its store detail. Entries are not trimmed, and an
     * entry that does not parse as an integer is dropped in createSection.
     */
    private var relatedBookIds: List<String>? = null
    private val buyBookPresenter = BuyBookPresenter(view)
    /**
     * Title for the buy-full-version card. author feeds the follow card's authorId and authorName
     * its display name; both are always set from the same source.
     */
    private var bookTitle: String = ""
    private var authorName: String = ""
    private var author: String = ""

    /**
     * Size token built once from the cover dimension and reused in every thumbnail path, cache key
     * and downloaded file name.
     */
    private val thumbnailSize: String = ThumbnailUtil.getThumbnailSize(activity.resources.getDimension(R.dimen.app_book_cover_m_height).toInt(), activity.resources.getDimension(R.dimen.app_book_cover_m_height).toInt())

    override val screenName: String
        get() = buyBookPresenter.screenName

    /**
     * Fills the fields from the local shelf first. On non-e-ink devices it then overrides them
     * with store detail and rebuilds the list when the store answers, on success or failure. On
     * e-ink only local data is used and the list is rebuilt once, synchronously.
     */
    fun loadBookState() {
        // Looks only in the local shelf for the issue right after the given one. For example,
        // series 7 issue 3 finds the local book of series 7 with issue 4. A series id of 0 or less
        // means no series and gives null.
        fun findNextIssueBook(bookSeriesId: Int, bookSeriesIssueId: Int): Book2? {
            if (bookSeriesId <= 0) {
                return null
            }
            return myBookManager.getAllBooks().find { book -> book.seriesId == bookSeriesId && book.seriesIssueId == bookSeriesIssueId + 1 }
        }

        // Collects every local book whose parentPackageBookId shares at least one id with
        // parentBookIds, skipping the opened book. For example, parents [10] and local books 5 and
        // 6 both in package 10, with 5 open, give ["6"].
        fun findPackageBooks(parentBookIds: List<Int>): List<String> {
            if (parentBookIds.isEmpty()) {
                return emptyList()
            }
            val allBooks: List<Book2> = myBookManager.getAllBooks()
            val allPackRecord: MutableList<String> = mutableListOf()
            allBooks.forEach { book ->
                val isContainIdInPack: Boolean = parentBookIds.any { book.parentPackageBookId.contains(it) }
                // The check against the string list keeps each id once, even if the same book
                // matches more than once.
                if (isContainIdInPack && book.bookId != openedBookId && !allPackRecord.contains(book.bookId.toString())) {
                    allPackRecord.add(book.bookId.toString())
                }
            }
            return allPackRecord
        }
        // When the opened book is not in the shelf, the fields keep their defaults; seriesId 0
        // then turns off the next-issue search and the package list ends up empty.
        val book: Book2? = myBookManager.getBookById(openedBookId)
        if (book != null) {
            bookTitle = book.bookName
            isSample = book.isSample
            authorName = book.author
            author = book.author
            seriesName = book.seriesName
            seriesId = book.seriesId
            seriesIssueId = book.seriesIssueId
            parentPackageBookIds = book.parentPackageBookId
            val relatedBookId: String? = book.relatedBook
            if (relatedBookId != null) {
                if (relatedBookId.isNotEmpty()) {
                    relatedBookIds = relatedBookId.split(',')
                }
            }
        }

        // Runs even when the book was missing, giving an empty list rather than null.
        packageBookIds = findPackageBooks(parentPackageBookIds ?: emptyList())
        // Holds at most the single next issue found locally. The store callback below reads it
        // again to decide whether to search seriesBooks.
        val allBooksInSeries: Book2? = findNextIssueBook(seriesId, seriesIssueId)
        if (allBooksInSeries != null) {
            bookName = allBooksInSeries.bookName
            bookId = allBooksInSeries.bookId
            isNextIssueFound = true
            currentBook = myBookManager.getBookById(allBooksInSeries.bookId)
        }

        if (Constants.IS_EINK_READER) {
            recyclerViewModel?.recyclerViewAdapter?.updateItems(buildAdapterItems())
        } else {
            // Reload the book details from the store and rebuild the list once they arrive
            BackgroundScope.launchTask {
                // Field writes happen inside the store callback, while each list rebuild is moved
                // onto UiScope.
                storeManager.getBookDetail(
                    bookId = openedBookId,
                    callback = { bookDetail ->
                        bookTitle = bookDetail.bookName.orEmpty()
                        authorName = bookDetail.authorName.orEmpty()
                        author = bookDetail.authorName.orEmpty()
                        seriesName = bookDetail.seriesName
                        seriesId = bookDetail.seriesId

                        val bookRelatedBookId: String? = bookDetail.bookRelated
                        if (bookRelatedBookId != null) {
                            if (bookRelatedBookId.isNotEmpty()) {
                                relatedBookIds = bookRelatedBookId.split(',')
                            }
                        }

                        if (isSample) {
                            // For a sample, the card's book becomes the opened book built from its
                            // store detail, so the buy-full-version card buys this title.
                            currentBook = Book2(bookDetail)
                        } else if (allBooksInSeries == null && seriesId > 0) {
                            // Runs only when no local next issue was found and the book is in a
                            // series; the store's seriesBooks are scanned for issue seriesIssueId
                            // + 1.
                            bookDetail.seriesBooks?.forEach { sameSeriesBook: Book2 ->
                                if (sameSeriesBook.seriesIssueId == seriesIssueId + 1) {
                                    // The shelf copy wins, so the card opens the book instead of
                                    // selling it.
                                    val nextBookInMyShelf: Book2? = myBookManager.getBookById(sameSeriesBook.bookId)
                                    if (nextBookInMyShelf != null) {
                                        bookName = nextBookInMyShelf.bookName
                                        bookId = nextBookInMyShelf.bookId
                                        isNextIssueFound = true
                                        currentBook = nextBookInMyShelf
                                    } else {
                                        // Placeholder name from the series name and issue number,
                                        // e.g. series "Saga" with issue 4 gives "Saga 4". A second
                                        // detail request then replaces currentBook with a full
                                        // Book2 and rebuilds again. That rebuild can land before
                                        // or after the one below.
                                        bookName = String.format("%s %d", seriesName, sameSeriesBook.seriesIssueId)
                                        bookId = sameSeriesBook.bookId
                                        isNextIssueFound = false
                                        currentBook = sameSeriesBook
                                        BackgroundScope.launchTask {
                                            storeManager.getBookDetail(
                                                bookId = sameSeriesBook.bookId,
                                                callback = { sameBook: BookDetail ->
                                                    currentBook = Book2(sameBook)
                                                    UiScope.launchTask {
                                                        recyclerViewModel?.recyclerViewAdapter?.updateItems(buildAdapterItems())
                                                    }
                                                },
                                                callbackTypeError = {}
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        UiScope.launchTask {
                            // Rebuild after the store detail, done whether or not a next-issue
                            // request was started above.
                            recyclerViewModel?.recyclerViewAdapter?.updateItems(buildAdapterItems())
                        }
                    },
                    callbackTypeError = {
                        UiScope.launchTask {
                            // On a store error the list is still built from the local-shelf
                            // fields.
                            recyclerViewModel?.recyclerViewAdapter?.updateItems(buildAdapterItems())
                        }
                    }
                )
            }
        }
    }

    /**
     * Opens the book-detail pager over bookIds with selectedBookId as the start. When offline only
     * a toast is shown and nothing is navigated.
     */
    private fun openBookDetailPager(selectedBookId: Int, bookIds: List<Int>) {
        if (!ToastHelper.isNetworkAvailable(activity)) {
            // The message text depends on the app variant.
            if ("NIP" == Constants.APP_VARIANT) {
                ToastHelper.showMessage("Internet connection appears to be offline \n" + "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", activity)
            } else {
                ToastHelper.showMessage("No internet connection. Cannot connect to server.", activity)
            }
        } else {
            // An empty list becomes a single-page pager of the selected book. For example,
            // selected 40 with [40, 52] gives two pages, while [] gives one page of 40.
            val listBookDetailPagerItem: List<BookDetailPagerItem> = if (bookIds.isEmpty()) listOf(BookDetailPagerItem(selectedBookId)) else bookIds.map { bookId -> BookDetailPagerItem(bookId) }

            // The initial data carries the current time in milliseconds.
            val initialData: BookDetailViewPagerInitialData = BookDetailViewPagerInitialData(System.currentTimeMillis())

            // The same event data holding the pages goes into both the start arguments and the
            // navigation args.
            val listMutableEventData: MutableEventData<List<BookDetailPagerItem>> = MutableEventData()
            listMutableEventData.setValue(listBookDetailPagerItem)

            val startData: BookDetailArguments = BookDetailArguments.create(listMutableEventData, selectedBookId)
            val bookDetailArgs = NavigationArgs(listMutableEventData, startData)
            val bookDetailDependency = BookDetailNavigationData(
                initialData = initialData,
                args = bookDetailArgs
            )

            activity.navigateToBookDetail(bookDetailDependency)
        }
    }

    /**
     * Fetches store thumbnail paths, in one batch, for cards that had no local cover file. Each
     * card's observable thumbnail is then set to the cached URL. Errors are ignored, and those
     * cards keep their empty thumbnail.
     */
    private fun loadThumbnails(
        items: MutableList<BookCoverItemViewModel>
    ) {
        val thumbnailIds: MutableList<Int> = mutableListOf()
        // Keyed by book id, so with duplicate ids only the last card for an id receives the
        // thumbnail.
        val thumbnailUiMap: MutableMap<Int, BookCoverItemViewModel> = mutableMapOf()
        items.forEach { item: BookCoverItemViewModel ->
            thumbnailIds.add(item.bookId)
            thumbnailUiMap[item.bookId] = item
        }

        storeManager.getBookThumbnailPaths(
            bookIds = thumbnailIds,
            callbackTypeError = {},
            callback = { bookList: List<GetBookThumbnailPathBookData> ->
                bookList.forEach { bookData: GetBookThumbnailPathBookData ->
                    val uiItem: BookCoverItemViewModel? = thumbnailUiMap[bookData.book_id]
                    // Returned entries for ids that were not asked for are ignored.
                    if (uiItem != null) {
                        // The path is the store base path plus the size token plus ".gif". A
                        // missing edition is passed as "1" for the cache key.
                        val path: String = "${bookData.book_thumbnail_path}$thumbnailSize.gif"
                        val newPath: String = ImageLoader.getCachedImageUrl(
                            path,
                            ImageLoader.CacheType.MY_SHELF_THUMBNAIL_CACHE,
                            uiItem.bookId.toString(),
                            thumbnailSize,
                            bookData.thumbnail_edition?.toString() ?: "1"
                        )
                        uiItem.observableThumbnail.set(newPath)
                    }
                }
            }
        )
    }

    /**
     * Skipped once the activity is destroyed, since follow callbacks can arrive after the screen
     * has closed.
     */
    private fun showAlert(title: String, description: String) {
        if (activity.isDestroyed) {
            return
        }
        showAlertDialog(activity, title, description)
    }

    /**
     * Toggles the author follow based on the card's current flag. The loading flag blocks repeated
     * taps until a callback clears it. Both outcomes re-read the state from the follow manager
     * rather than flipping the flag, and a failure also shows the returned message.
     */
    override fun onClickFollowAuthor(
        viewModel: AuthorSeriesFollowViewModel
    ) {
        if (viewModel.followAuthorLoading.get()) {
            return
        }

        viewModel.followAuthorLoading.set(true)
        val hasFollowedAuthor: Boolean = viewModel.isFollowingAuthor
        if (hasFollowedAuthor) {
            // The author name serves as both entity id and entity name; a null name becomes "".
            AppContainer.getFollowManager().unfollow(
                entityType = FollowType.AUTHOR,
                entityId = viewModel.authorName ?: "",
                onSuccess = {
                    viewModel.followAuthorLoading.set(false)
                    viewModel.isFollowingAuthor = AppContainer.getFollowManager().isFollowing(FollowType.AUTHOR, viewModel.authorName ?: "")
                },
                onFailed = { userMessage: String ->
                    viewModel.followAuthorLoading.set(false)
                    viewModel.isFollowingAuthor = AppContainer.getFollowManager().isFollowing(FollowType.AUTHOR, viewModel.authorName ?: "")
                    showAlert("Unfollow Failed", userMessage)
                }
            )
        } else {
            AppContainer.getFollowManager().follow(
                entityType = FollowType.AUTHOR,
                entityId = viewModel.authorName ?: "",
                entityName = viewModel.authorName ?: "",
                onSuccess = {
                    viewModel.followAuthorLoading.set(false)
                    viewModel.isFollowingAuthor = AppContainer.getFollowManager().isFollowing(FollowType.AUTHOR, viewModel.authorName ?: "")
                },
                onFailed = { userMessage: String ->
                    viewModel.followAuthorLoading.set(false)
                    viewModel.isFollowingAuthor = AppContainer.getFollowManager().isFollowing(FollowType.AUTHOR, viewModel.authorName ?: "")
                    showAlert("Follow Failed", userMessage)
                }
            )
        }
    }

    /**
     * A card without a session list opens a single-page pager. Cards made by createSection carry
     * their section's ids, so the pager covers the whole section.
     */
    override fun onClickBookItem(viewModel: BookCoverItemViewModel) {
        val bookId: Int = viewModel.bookId
        val bookIds: List<Int>? = viewModel.bookIdsInSession

        bookIds?.let { bookIdsNonNull: List<Int> ->
            openBookDetailPager(bookId, bookIdsNonNull)
        } ?: openBookDetailPager(bookId, emptyList())
    }
    /**
     * Starts the buy or open flow for the book attached to the card; a card with no book does
     * nothing.
     */
    override fun onClickBookAction(viewModel: BookCoverItemViewModel) {
        val newBook: Book2? = viewModel.bookByTag
        if (newBook != null) {
            // The file type of the open book is passed on only when the device is online.
            // Otherwise null is passed.
            val fileType: DownloadOptions? = if (NetworkUtil.isConnected()) currentOpeningFileType else null
            onClickBuyBook(
                book = newBook,
                adapterItem = viewModel,
                fileType = fileType
            )
        }
    }

    /**
     * Same toggle as onClickFollowAuthor, keyed by the series id as a string. A series id of 0 or
     * less returns before the loading flag is set.
     */
    override fun onClickFollowSeries(
        viewModel: AuthorSeriesFollowViewModel
    ) {
        val seriesId: Int = viewModel.seriesId
        if (seriesId <= 0) {
            return
        }

        if (viewModel.followSeriesLoading.get()) {
            return
        }

        viewModel.followSeriesLoading.set(true)

        val hasFollowedSeries: Boolean = viewModel.isFollowingSeries
        if (hasFollowedSeries) {
            AppContainer.getFollowManager().unfollow(
                entityType = FollowType.SERIES,
                entityId = viewModel.seriesId.toString(),
                onSuccess = {
                    viewModel.followSeriesLoading.set(false)
                    viewModel.isFollowingSeries = AppContainer.getFollowManager().isFollowing(FollowType.SERIES, viewModel.seriesId.toString())
                },
                onFailed = { userMessage: String ->
                    viewModel.followSeriesLoading.set(false)
                    viewModel.isFollowingSeries = AppContainer.getFollowManager().isFollowing(FollowType.SERIES, viewModel.seriesId.toString())
                    showAlert("Unfollow Failed", userMessage)
                }
            )
        } else {
            AppContainer.getFollowManager().follow(
                entityType = FollowType.SERIES,
                entityId = viewModel.seriesId.toString(),
                entityName = viewModel.seriesName ?: "",
                onSuccess = {
                    viewModel.followSeriesLoading.set(false)
                    viewModel.isFollowingSeries = AppContainer.getFollowManager().isFollowing(FollowType.SERIES, viewModel.seriesId.toString())
                },
                onFailed = { userMessage: String ->
                    viewModel.followSeriesLoading.set(false)
                    viewModel.isFollowingSeries = AppContainer.getFollowManager().isFollowing(FollowType.SERIES, viewModel.seriesId.toString())
                    showAlert("Follow Failed", userMessage)
                }
            )
        }

    }

    /**
     * Leaves the reader by handling back first and then navigating to the main screen.
     */
    override fun onClickClose() {
        activity.onBackPressed()
        @Suppress("DEPRECATION")
        activity.navigateToMain()
    }

    /**
     * Builds the list in a fixed order: top card, package section, follow card, related sections,
     * footer. Cards without a local cover file are collected along the way and fetched together at
     * the end, after every section has added its own.
     */
    private fun buildAdapterItems(): MutableList<IBaseAdapterItemViewModel> {
        val items: MutableList<IBaseAdapterItemViewModel> = mutableListOf()
        val itemNeedLoadThumbnail: MutableList<BookCoverItemViewModel> = mutableListOf()

        // A sample takes precedence over any next issue. E-ink readers show no top card for
        // samples.
        if (isSample && !Constants.IS_EINK_READER) {
            items.add(
                BookCoverItemViewModel(
                    name = bookTitle,
                    isBuyFullBook = true,
                    bookId = openedBookId,
                    thumbnail = ThumbnailUtil.getThumbnailUrl(openedBookId),
                    bookAction = BookAction.BOOK_IN_STORE,
                    price = LocalizationHelper.getLocalizedString(R.string.buy_full_version_text),
                    bookByTag = currentBook
                )
            )
        } else if (bookId == null || bookId == 0) {
            // A missing or zero next-issue id shows the no-next-issue card, except on e-ink.
            if (!Constants.IS_EINK_READER) {
                items.add(NoNextIssueItemViewModel())
            }
        } else {
            // The check above has ruled out null, so bookId is read into a local here.
            val bookIdNonNull: Int = bookId!!
            // The shelf thumbnail is used for a next issue already in the shelf, the store
            // thumbnail otherwise.
            val thumbnailPath: String = if (isNextIssueFound) {
                ThumbnailUtil.getThumbnailPath(bookId.toString(), ThumbnailUtil.ThumbnailType.SHELF_THUMBNAIL, 1, thumbnailSize)
            } else {
                ThumbnailUtil.getThumbnailPath(bookId.toString(), ThumbnailUtil.ThumbnailType.STORE_THUMBNAIL, 1, thumbnailSize)
            }

            // A local file is shown with the "file:" scheme. Otherwise the thumbnail stays empty
            // and the card is queued for loadThumbnails.
            val isExistThumbnailPath: Boolean = File(thumbnailPath).exists()
            val thumbnail: String = if (isExistThumbnailPath) {
                String.format("file:%s", thumbnailPath)
            } else {
                ""
            }

            val item: BookCoverItemViewModel = BookCoverItemViewModel(
                name = bookName ?: "",
                isBuyFullBook = false,
                bookId = bookIdNonNull,
                thumbnail = thumbnail,
                bookAction = if (isNextIssueFound) {
                    BookAction.BOOK_IN_SHELF
                } else {
                    BookAction.BOOK_IN_STORE
                },
                bookByTag = currentBook
            )

            if (!isExistThumbnailPath) {
                itemNeedLoadThumbnail.add(item)
            }

            // On e-ink, only a next issue already in the shelf is shown.
            if (!Constants.IS_EINK_READER || item.bookAction == BookAction.BOOK_IN_SHELF) {
                items.add(item)
            }
        }

        // loadBookState always assigns a list here, so the section is skipped only before that
        // call or on e-ink. An empty section is left out.
        packageBookIds?.let { packageRecord: List<String> ->
            if (!Constants.IS_EINK_READER) {
                val packageSection: BookSectionViewModel = createSection(
                    sessionTitle = LocalizationHelper.getLocalizedString(R.string.read_others_in_package_text),
                    bookIds = packageRecord.asMutableList(),
                    itemNeedLoadThumbnail = itemNeedLoadThumbnail,
                    forPageYouMayLikeSection = false
                )

                if (!packageSection.isEmpty()) {
                    items.add(packageSection)
                }
            }
        }

        // Added with default follow flags. syncFollowing fills them in when it succeeds and does
        // nothing on error, so they can change after the card is shown.
        val authorSection: AuthorSeriesFollowViewModel = AuthorSeriesFollowViewModel(
            authorName = authorName,
            authorId = author,
            seriesName = seriesName,
            seriesId = seriesId.toInt()
        )
        AppContainer.getFollowManager().syncFollowing(onSuccess = {
            authorSection.isFollowingAuthor = AppContainer.getFollowManager().isFollowing(FollowType.AUTHOR, authorName)
            authorSection.isFollowingSeries = AppContainer.getFollowManager().isFollowing(FollowType.SERIES, seriesId.toString())
        }, onError = {  })
        if (!Constants.IS_EINK_READER) {
            items.add(authorSection)
        }

        // Related sections appear only for app types containing "bookstore".
        val isFeatureBookStore: Boolean = Constants.APP_TYPE.contains("bookstore")
        if (isFeatureBookStore) {
            // Runs when there is a next-issue id, including 0, and a series. Ids already in the
            // package section are removed, e.g. related ["3","6","9"] with package ["6"] gives
            // ["3","9"].
            if (seriesId != 0 && bookId != null && relatedBookIds != null) {
                val relatedBookSection: BookSectionViewModel = createSection(
                    sessionTitle = LocalizationHelper.getLocalizedString(R.string.you_may_also_like_text),
                    bookIds = packageBookIds?.let { packageBooksNonNull ->
                        relatedBookIds?.filterNot { relatedBookId -> packageBooksNonNull.contains(relatedBookId) }.asMutableList()
                            ?: relatedBookIds.asMutableList()
                    } ?: relatedBookIds.asMutableList(),
                    itemNeedLoadThumbnail = itemNeedLoadThumbnail,
                    forPageYouMayLikeSection = true
                )

                if (!relatedBookSection.isEmpty()) {
                    items.add(relatedBookSection)
                }
            }

            // Same section when there is no next-issue id. The two conditions never both hold,
            // since one needs bookId set and the other null.
            if (bookId == null && relatedBookIds != null) {
                val relatedBookSection: BookSectionViewModel = createSection(
                    sessionTitle = LocalizationHelper.getLocalizedString(R.string.you_may_also_like_text),
                    bookIds = packageBookIds?.let { packageBooksNonNull ->
                        relatedBookIds?.filterNot { relatedBookId -> packageBooksNonNull.contains(relatedBookId) }.asMutableList()
                            ?: relatedBookIds.asMutableList()
                    } ?: relatedBookIds.asMutableList(),
                    itemNeedLoadThumbnail = itemNeedLoadThumbnail,
                    forPageYouMayLikeSection = true
                )

                if (!relatedBookSection.isEmpty()) {
                    items.add(relatedBookSection)
                }
            }
        }

        // The footer is always last, also on e-ink.
        items.add(EndOfBookFooterItemViewModel())

        if (itemNeedLoadThumbnail.size > 0) {
            loadThumbnails(itemNeedLoadThumbnail)
        }
        return items
    }

    /**
     * Builds one titled section of cover cards from string ids. Ids equal to the opened book or
     * the next issue are skipped, and for you-may-like sections so are books playable locally. For
     * example, ids ["12","x","40","55"] with open book 12 and next issue 55 give one card for 40,
     * with pager list [40].
     */
    private fun createSection(
        sessionTitle: String, 
        bookIds: List<String>, 
        itemNeedLoadThumbnail: MutableList<BookCoverItemViewModel>, 
        forPageYouMayLikeSection: Boolean
    ): BookSectionViewModel {
        // Collects the ids this section shows, leaving out the same books the loop below skips, so
        // every item in a section gets the section's books as its pager list. Ids that don't parse
        // are dropped here and skipped again in the loop below.
        val sectionChildItemId: List<Int> = bookIds.asSequence().mapNotNull { bookId: String -> bookId.toIntOrNull() }.filter { bookId: Int -> bookId != openedBookId && bookId != this@EndOfBookNavigationPresenterImpl.bookId && !(forPageYouMayLikeSection && myBookManager.isBookPlayable(bookId)) }.toList()

        val section: BookSectionViewModel = BookSectionViewModel()
        section.title = sessionTitle
        val sectionItemChildren: MutableList<BookCoverItemViewModel> = mutableListOf()

        bookIds.forEach { bookId: String ->
            try {
                val bookIdNonNull: Int = bookId.toInt()

                if (bookIdNonNull == openedBookId) {
                    return@forEach
                }

                if (this@EndOfBookNavigationPresenterImpl.bookId != null && bookIdNonNull == this@EndOfBookNavigationPresenterImpl.bookId) {
                    return@forEach
                }

                if (forPageYouMayLikeSection && myBookManager.isBookPlayable(bookIdNonNull)) {
                    return@forEach
                }

                // Books playable locally get the shelf thumbnail, others the store one. Only
                // package sections can reach the shelf branch, since you-may-like sections skipped
                // those books above.
                val thumbnailPath: String = if (myBookManager.isBookPlayable(bookIdNonNull)) {
                    ThumbnailUtil.getThumbnailPath(bookId, ThumbnailUtil.ThumbnailType.SHELF_THUMBNAIL, 1, thumbnailSize)
                } else {
                    ThumbnailUtil.getThumbnailPath(bookId, ThumbnailUtil.ThumbnailType.STORE_THUMBNAIL, 1, thumbnailSize)
                }

                val isExistThumbnailPath: Boolean = File(thumbnailPath).exists()
                val thumbnail: String = if (isExistThumbnailPath) {
                    String.format("file:%s", thumbnailPath)
                } else {
                    ""
                }

                // Uses the go-to-cover layout with an empty name and price. Cards missing a local
                // cover are queued for the shared batch fetch.
                val item: BookCoverItemViewModel = BookCoverItemViewModel(
                    name = "",
                    isBuyFullBook = false,
                    bookId = bookId.toInt(),
                    thumbnail = thumbnail,
                    bookAction = BookAction.BOOK_IN_STORE,
                    price = "",
                    layoutItem = R.layout.reader_end_of_book_go_to_cover_layout,
                    bookIdsInSession = sectionChildItemId
                )

                if (!isExistThumbnailPath) {
                    itemNeedLoadThumbnail.add(item)
                }

                sectionItemChildren.add(item)
            } catch (e: NumberFormatException) {
                // Skip
            }
        }

        // The adapter receives this presenter, the same object that holds the card click handlers.
        section.adapter = BindableRecyclerViewAdapter(sectionItemChildren, this)

        return section
    }

    /**
     * From here on, each IBuyBookPresenter member forwards unchanged to buyBookPresenter, which
     * was built from the constructor's view; this class adds nothing to the buying flow.
     */
    override fun logout(showUserMessage: Boolean) {
        buyBookPresenter.logout(showUserMessage)
    }

    override fun payWithMebCoin(viewModel: PayWithMebCoinViewModel, onCalculated: () -> Unit) {
        buyBookPresenter.payWithMebCoin(viewModel, onCalculated)
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        buyBookPresenter.setButtonsEnabled(enabled)
    }

    override fun setBookQuantity(aBook: Book2, quantity: Int) {
        buyBookPresenter.setBookQuantity(aBook, quantity)
    }

    override fun showBuySubscriptionDialog(book: Book2, subscription: BookSubscription, quantity: Int) {
        buyBookPresenter.showBuySubscriptionDialog(book, subscription, quantity)
    }

    override fun setLoading(loading: Boolean) {
        buyBookPresenter.setLoading(loading)
    }

    override fun onClickAcknowledgeFailureDialog() {
        buyBookPresenter.onClickAcknowledgeFailureDialog()
    }

    override fun onClickBackToShelfAfterRedeemSuccess() {
        buyBookPresenter.onClickBackToShelfAfterRedeemSuccess()
    }

    override fun onClickButtonPrice(viewModel: PriceOptionViewModel, editText: EditText) {
        buyBookPresenter.onClickButtonPrice(viewModel, editText)
    }

    override fun onClickButtonPriceCustom(viewModel: PriceOptionViewModel, editText: EditText) {
        buyBookPresenter.onClickButtonPriceCustom(viewModel, editText)
    }

    override fun onClickButtonPriceX3(viewModel: PriceOptionViewModel, editText: EditText) {
        buyBookPresenter.onClickButtonPriceX3(viewModel, editText)
    }

    override fun onClickButtonPriceX5(viewModel: PriceOptionViewModel, editText: EditText) {
        buyBookPresenter.onClickButtonPriceX5(viewModel, editText)
    }

    /**
     * Two overloads; the one taking fileType is the one onClickBookAction calls.
     */
    override fun onClickBuyBook(book: Book2, adapterItem: BookAdapterItem) {
        buyBookPresenter.onClickBuyBook(book, adapterItem)
    }

    override fun onClickBuyBook(book: Book2, adapterItem: BookAdapterItem, fileType: DownloadOptions?) {
        buyBookPresenter.onClickBuyBook(book, adapterItem, fileType)
    }

    override fun onClickBuyBookWithCashFromSubscriptionDialog(book: Book2) {
        buyBookPresenter.onClickBuyBookWithCashFromSubscriptionDialog(book)
    }

    override fun onClickBuyBookWithTheOnePointFromSubscriptionDialog(book: Book2) {
        buyBookPresenter.onClickBuyBookWithTheOnePointFromSubscriptionDialog(book)
    }

    /**
     * These two are not overrides. They call the buffet extension functions imported from the
     * bookdetail package, with the inner presenter as receiver.
     */
    fun onClickBuyBuffetByCash(item: BuffetItem) {
        buyBookPresenter.onClickBuyBuffetByCash(item)
    }

    fun onClickBuyBuffetByTheOnePoint(item: BuffetItem) {
        buyBookPresenter.onClickBuyBuffetByTheOnePoint(item)
    }

    override fun onClickBuyOrSubScribeBundle() {
        buyBookPresenter.onClickBuyOrSubScribeBundle()
    }

    override fun onClickBuySubscriptionByCashFromSubscriptionDialog(book: Book2, subscription: BookSubscription, quantity: Int) {
        buyBookPresenter.onClickBuySubscriptionByCashFromSubscriptionDialog(book, subscription, quantity)
    }

    override fun onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book: Book2, subscription: BookSubscription, quantity: Int) {
        buyBookPresenter.onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book, subscription, quantity)
    }

    override fun onClickChooseToBuy(book: Book2) {
        buyBookPresenter.onClickChooseToBuy(book)
    }

    override fun onClickChooseToBuy(bookList: List<Book2>) {
        buyBookPresenter.onClickChooseToBuy(bookList)
    }

    override fun onClickChooseToRedeem(book: Book2) {
        buyBookPresenter.onClickChooseToRedeem(book)
    }

    override fun onClickChooseToRedeem(bookList: List<Book2>) {
        buyBookPresenter.onClickChooseToRedeem(bookList)
    }

    override fun onClickConfirmAge() {
        buyBookPresenter.onClickConfirmAge()
    }

    override fun onClickConfirmFlexiblePrice(book: Book2) {
        buyBookPresenter.onClickConfirmFlexiblePrice(book)
    }

    override fun onClickConfirmRedeem(book: Book2) {
        buyBookPresenter.onClickConfirmRedeem(book)
    }

    override fun onClickContinueShopping() {
        buyBookPresenter.onClickContinueShopping()
    }

    override fun onClickContinueShoppingAfterRedeemSuccess() {
        buyBookPresenter.onClickContinueShoppingAfterRedeemSuccess()
    }

    override fun onClickEditMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox) {
        buyBookPresenter.onClickEditMebStamp(viewModel, checkView)
    }

    override fun onClickGotoCheckoutPage() {
        buyBookPresenter.onClickGotoCheckoutPage()
    }

    override fun onClickMebStampInfo(maxPercentUse: String) {
        buyBookPresenter.onClickMebStampInfo(maxPercentUse)
    }

    override fun onClickOpen(book: Book2, anonymous: Boolean, item: BookAdapterItem, fileType: DownloadOptions?) {
        buyBookPresenter.onClickOpen(book, anonymous, item, fileType)
    }

    override fun onClickPayButton(viewModel: PayWithMebCoinViewModel) {
        buyBookPresenter.onClickPayButton(viewModel)
    }

    override fun onClickPayWithMebCoin(bookList: List<Book2>, anonymous: Boolean, referer: String?) {
        buyBookPresenter.onClickPayWithMebCoin(bookList, anonymous, referer)
    }

    override fun onClickShowCart() {
        buyBookPresenter.onClickShowCart()
    }

    override fun onClickUseMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox) {
        buyBookPresenter.onClickUseMebStamp(viewModel, checkView)
    }

    /**
     * Expression-bodied forwards that behave like the block-bodied ones above.
     */
    override fun getSelectedPackage(): SubscriptionPackage? = buyBookPresenter.getSelectedPackage()

    override fun onClickLogin() = buyBookPresenter.onClickLogin()

    override fun setOpenFileType(book: Book2, type: Int) = buyBookPresenter.setOpenFileType(book, type)

    override fun onConfirmRenewSubscription(book: Book2, subscription: BookSubscription, subscriptionBookId: Int) =
        buyBookPresenter.onConfirmRenewSubscription(book, subscription, subscriptionBookId)
}
