/*
 * Shows the user's book shelf, either the main shelf or one collection, and serves as the view
 * that the presenter drives. The presenter calls methods such as showBooks and
 * showMessageWithCode, and many of them route their work through actionQueue. showBooks stores the
 * list in the view model and switches between two child shelf fragments, one for the shelf and one
 * for a pack's contents. applyShelfMode then builds the layout manager, spacing and BookAdapter
 * for the current mode and fills it. Observers registered in onViewCreated rebuild the adapter
 * items whenever viewModel.books or viewModel.viewMode changes. On eink the child shows paged
 * content instead, and each mode's cell size is measured once and cached.
 */
package com.belroto.meb.myshelf.view

import android.graphics.Point
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBackButtonGridItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBackButtonListItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBookGridItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBookLargeCoverItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBookListItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBookPackGridItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBookPackLargeCoverItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfBookPackListItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfRowMarginGridItemViewModel
import com.belroto.meb.dataaccess.webservice.model.mapToMyShelfRowMarginListItemViewModel
import com.belroto.meb.myshelf.navigation.model.CollectionNavigationData
import com.belroto.meb.myshelf.presenter.MyShelfFragmentPresenter
import com.belroto.meb.myshelf.view.dialog.ShelfFilterDialog
import com.belroto.meb.myshelf.view.dialog.managebook.ManageBookDialog
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.util.runWithWifiConnection
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.BindableViewHolder
import com.belroto.meb.view.DataBindingViewHolder
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.dialog.showNoInternetConnectionDialog
import com.belroto.meb.view.dialog.showUnsupportedDeviceDialog
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.showAlertDialog
import com.belroto.meb.view.dialog.showConfirmActionDialog
import com.belroto.meb.view.dialog.showMobileDataWarningDialog
import com.belroto.meb.view.dialog.showNewVersionAvailableDialog
import com.belroto.meb.view.dialog.showPreferredReadingFormatDialog
import com.belroto.meb.view.eink.EinkPaginationRecyclerView
import com.belroto.meb.view.firstIndex
import unnamed.ActivityHelper
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.BaseFragment
import unnamed.BaseListItem
import unnamed.BaseView
import unnamed.Book3
import unnamed.BookActionDialogFactory
import unnamed.BookAdapter
import unnamed.BookDetailDestination
import unnamed.BookHashHelper
import unnamed.BookPack
import unnamed.BookUnwrapper
import unnamed.BookshelfView
import unnamed.BottomActionBarBinding
import unnamed.BottomContentHost
import unnamed.CollapsingAppBarFragment
import unnamed.CollectionKind
import unnamed.CollectionShelfViewModel
import unnamed.Config2
import unnamed.ContextMenuItem
import unnamed.DialogHelper
import unnamed.EinkRecyclerBinding
import unnamed.EinkRefresher
import unnamed.EinkShelfFragment
import unnamed.ExpandableItemViewModel
import unnamed.ExternalLinkHelper
import unnamed.FileFormat
import unnamed.FilterMode
import unnamed.FloatingActionBarBinding
import unnamed.FloatingContentHost
import unnamed.LocalizedText
import unnamed.MainScreenView
import unnamed.ManageBookAction
import unnamed.MessageLabel
import unnamed.MultiOptionMenu
import unnamed.MyShelfBinding
import unnamed.Outcome2
import unnamed.PendingChangesChecker
import unnamed.ProfileOwner
import unnamed.ReadingHost
import unnamed.SelectableItemViewModel
import unnamed.ServiceLocator
import unnamed.ShelfFilter
import unnamed.ShelfFragment
import unnamed.ShelfMode
import unnamed.ShelfPresenter
import unnamed.ShelfViewModel
import unnamed.SortMode
import unnamed.SpacingItemDecoration
import unnamed.TaskQueue
import unnamed.ThemeUtils
import unnamed.ToastHelper
import unnamed.ToolbarHost
import unnamed.UIUtils
import unnamed.createBookDetailArguments
import unnamed.fileFormatOf
import unnamed.formatDecimal
import unnamed.getResString
import unnamed.handleOffline
import unnamed.ifTrue
import unnamed.navigateBack
import unnamed.navigateToBookDetail
import unnamed.navigateToReader
import unnamed.navigateToSearch
import unnamed.navigateToSeeAllPickedComment
import unnamed.navigateToSeries
import unnamed.navigateToWriteComment
import unnamed.orDefault
import unnamed.orIntDefault
import unnamed.showTheOneMatchDialog
import unnamed.then
import unnamed.isEink
import unnamed.isVariantOne
import unnamed.current
import unnamed.enqueue
import unnamed.getScreenWidth
import unnamed.formatString
import unnamed.toDp
import unnamed.showSelection
import unnamed.setTitle
import unnamed.setBackVisible
import unnamed.setMenuItems
import unnamed.setManageVisible
import unnamed.setLoadingVisible
import unnamed.dismiss
import unnamed.showAlert
import unnamed.show
import unnamed.grouped

/**
 * Implements BookshelfView so the presenter can call back into it, ProfileOwner by returning
 * itself, and PendingChangesChecker by asking the presenter. viewModel must be assigned in
 * onCreateView before any getter that reads it, such as activeShelfFragment or shelfTitle, is
 * used.
 */
class MyShelfFragment() : BaseFragment(), BookshelfView, ProfileOwner, PendingChangesChecker {
    companion object {
        /**
         * With no collection data the bundle stays empty but is still attached, so onCreateView
         * finds no target and takes the main-shelf branch. Otherwise the data is stored under
         * "arg_collection_data", which is the key onCreateView reads back.
         */
        fun newInstance(collectionData: CollectionNavigationData? = null): MyShelfFragment {
            val fragment = MyShelfFragment()
            val args = Bundle()
            if (collectionData != null) {
                args.putParcelable("arg_collection_data", collectionData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the main shelf's total for reloadList to restore. showMessageWithCode updates it only
     * while no selectionState is set, so entering a pack does not overwrite it.
     */
    private var totalCount = 0
    /**
     * Created lazily by switchShelfFragment together with shelfFragment. Which of the two is in
     * use depends on selectionState, as read by activeShelfFragment.
     */
    private var bookInPackFragment: ShelfFragment? = null
    private var shelfFragment: ShelfFragment? = null
    /**
     * Bound to this view in onViewCreated and cleared in onDestroyView. It is also passed as the
     * item handler to every BookAdapter and to the eink configure call.
     */
    private val presenter: ShelfPresenter = MyShelfFragmentPresenter()
    /**
     * Stays null until onCreateView runs. While it is null, switchShelfFragment creates no child
     * fragments.
     */
    private var binding: MyShelfBinding? = null
    /**
     * Inflated in onCreateView but not attached there. showRetry later hands its root to the
     * parent host, and reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomActionBarBinding: BottomActionBarBinding
    /**
     * Caches the measured eink cell size, with one entry per ShelfMode, for the life of the
     * fragment. Once an entry is filled it is reused and never measured again.
     */
    private val gridItemSizes: HashMap<ShelfMode, Point> = HashMap()
    /**
     * Each decoration is lazy and keeps a single instance. This lets applyShelfMode remove all
     * three by identity before adding one, so switching modes never stacks spacing. Creating them
     * reads context, so the first access must happen while attached.
     */
    private val listItemDecoration: RecyclerView.ItemDecoration by lazy {
        createItemDecoration(ShelfMode.LIST)
    }
    private val gridItemDecoration: RecyclerView.ItemDecoration by lazy {
        createItemDecoration(ShelfMode.GRID)
    }
    private val largeCoverItemDecoration: RecyclerView.ItemDecoration by lazy {
        createItemDecoration(ShelfMode.LARGE_COVER)
    }
    private lateinit var floatingActionBarBinding: FloatingActionBarBinding
    /**
     * Last list shown on the main shelf. reloadList redisplays it without refetching, and asks the
     * presenter to refresh only when it is empty.
     */
    private var bookList: List<Book3> = emptyList()
    private var headerTitle: String = UIUtils.getString(R.string.mybook_base_header_myshelf_all)
    /**
     * Holds the contents of the open pack. showBooks writes it instead of bookList while
     * selectionState is non-null.
     */
    private var bookInPackList: List<Book3> = emptyList()
    /**
     * Receives presenter callbacks that touch dialogs or the list. It is paused in onPause and
     * resumed in onResume, alongside the presenter.
     */
    private val actionQueue = TaskQueue()

    /**
     * Assigned in onCreateView from the activity scope. It is a CollectionShelfViewModel when the
     * arguments resolve to a collection target, and a ShelfViewModel otherwise.
     */
    override lateinit var viewModel: ShelfViewModel

    /**
     * Null unless the active child is an EinkShelfFragment, and createShelfFragment builds that
     * type only when Config2.isEink is set.
     */
    override val einkPaginationRecyclerView: EinkPaginationRecyclerView?
        get() = (activeShelfFragment as? EinkShelfFragment)?.paginationRecyclerView

    override val asOwner: ProfileOwner
        get() = this

    // On eink the shelf adapter is wrapped by a pagination view; unwrap it when present.
    private val bookAdapter: BookAdapter?
        get() = activeShelfFragment?.adapter?.let { currentAdapter ->
            Config2.isEink.then(run {
                (currentAdapter as? BindableRecyclerViewAdapter)?.items
                    ?.filterIsInstance<EinkPaginationRecyclerView>()
                    ?.firstOrNull()
                    ?.baseAdapter as? BookAdapter
            }).orDefault(currentAdapter as? BookAdapter)
        }

    /**
     * A non-null selectionState means a pack is open, so the pack fragment is active. Both
     * children are null until switchShelfFragment has run once.
     */
    private val activeShelfFragment: ShelfFragment?
        get() = if (viewModel.selectionState.value == null) shelfFragment else bookInPackFragment

    /**
     * True only when a collection is shown and manage mode is off. showEmptyState uses it to
     * decide whether the back button is visible.
     */
    private val isCollectionShelf: Boolean
        get() = viewModel.collectionNavigation.value != null && !viewModel.manageVisible.get()

    /**
     * Manage mode takes priority over everything, then the collection name, then the app name.
     */
    private val shelfTitle: String
        get() = run {
            val currentCategory = viewModel.collectionNavigation.value
            if (viewModel.manageVisible.get())
                UIUtils.getString(R.string.myshelf_manage_button_label)
            else if (currentCategory != null) {
                when (currentCategory) {
                    Outcome2.Start -> getString(R.string.all_books_collection_name)
                    Outcome2.Finish -> getString(R.string.latest_read_collection_name)
                    is Outcome2.Progress -> ServiceLocator.current.getCollection(currentCategory.percent)?.name ?: "Collection"
                }
            } else {
                UIUtils.getString(R.string.app_name)
            }
        }

    /**
     * On eink the text is the first string, a line break, then the third string, with no spans.
     * Otherwise the second string follows the first, and is colored as a link and made clickable.
     */
    private val emptyDescription: CharSequence
        get() = run {
            val description = getResString(R.string.empty_shelf_description_first)
            val hasHtmlLink = Config2.isEink
            val htmlLinkText = if (hasHtmlLink) "\n" else "" + getResString(R.string.empty_shelf_description_second)
            val afterLinkText = if (hasHtmlLink) getResString(R.string.empty_shelf_description_third) else ""
            // Example of the non-eink span range: a first string of 20 chars and a second of 10
            // chars gives a span over [20, 30), applied by both setSpan calls below.
            val spannable = SpannableString(description + htmlLinkText + afterLinkText)
            if (hasHtmlLink.not()) {
                spannable.setSpan(ForegroundColorSpan(ThemeUtils.getColor(R.attr.app_theme_link_color)), description.length, description.length + htmlLinkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        this@MyShelfFragment.navigateToSeeAllPickedComment()
                    }
                }, description.length, description.length + htmlLinkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Installing LinkMovementMethod on the title view is what makes taps reach the
                // ClickableSpan. The lookup finds the view only because onCreateView sets binding
                // before reading emptyDescription.
                val emptyLayout = binding?.contentLayout?.findViewById<View>(R.id.emptyLayout)
                (emptyLayout?.findViewById<TextView>(R.id.not_found_title))?.movementMethod = LinkMovementMethod.getInstance()
            }
            spannable
        }

    /**
     * The default argument is read from subtitleText at each call, so callers that have just set
     * the subtitle get the fresh count. When a sort filter other than ALL is set, its label comes
     * first. Otherwise the collection name or the pager title comes first.
     */
    private fun defaultCollectionLabel(totalText: String? = viewModel.subtitleText.get()): String {
        val filter = viewModel.sortType.value
        // Example: with sortType null, the first comparison is true but the null check fails, so
        // control falls to the collection branch. The main shelf then yields the pager title, a
        // space, and then the subtitle.
        return if (filter?.mode != FilterMode.ALL && viewModel.sortType.value != null) {
            "${viewModel.sortType.value?.mode?.let { getString(it.labelResId) }} $totalText"
        } else {
            when (val navigation = viewModel.collectionNavigation.value) {
                Outcome2.Start -> getString(R.string.all_books_collection_name) + " " + totalText
                Outcome2.Finish -> getString(R.string.latest_read_collection_name) + " " + totalText
                is Outcome2.Progress -> "${ServiceLocator.current.getCollection(navigation.percent)?.name} $totalText"
                else -> UIUtils.getString(R.string.myshelf_pager_title) + " " + totalText
            }
        }
    }

    override fun hideProgress() {
        (parentFragment as? CollapsingAppBarFragment)?.setLoadingVisible(false)
    }

    /**
     * The dialog is built for presenter.manageTarget. The eink and non-eink paths use different
     * fragment tags.
     */
    override fun showFilterDialog(onActionSelected: (ManageBookAction) -> Unit) {
        val target = presenter.manageTarget
        val dialog = ManageBookDialog(target, ServiceLocator.current)
        // On eink both branches show the same dialog. Only non-collection targets then also get
        // the move title together with a Move action through setTitle.
        if (Config2.isEink) {
            if (target.kind == CollectionKind.COLLECTION) {
                dialog.show(fragmentManager, "dialog_manage_book_move", onActionSelected)
            } else {
                dialog.show(fragmentManager, "dialog_manage_book_move", onActionSelected)
                dialog.setTitle(getResString(R.string.myshelf_manage_dialog_title_move), ManageBookAction.Move())
            }
        } else {
            dialog.show(fragmentManager, "dialog_manage_book", onActionSelected)
        }
    }

    override fun getSelectedCount(): Int {
        // Returns firstIndex from the active child's recycler view, or -1 when there is no active
        // child or the lambda yields null.
        return activeShelfFragment?.withRecyclerView { firstIndex }.orIntDefault(-1)
    }

    override fun showNeedNewVersionDialog(isForce: Boolean, title: String?, message: String?, version: String) {
        // Queued on actionQueue rather than shown directly. It does nothing when the fragment has
        // no activity.
        actionQueue.enqueue {
            activity?.showNewVersionAvailableDialog(isForce, title, message, version)
        }
    }

    /**
     * The reader is opened only for a book whose usingFileType maps to a known FileFormat. A null
     * or unknown type does nothing, and isEmbedCover is passed on as isUpdate.
     */
    override fun updateBookStatus(book: Book3, isEmbedCover: Boolean) {
        val readingState = (activity as? ReadingHost)?.readingState
        // Returns early when the host's reading state is a placeholder for this same book.
        if (readingState != null && readingState.isPlaceholder && readingState.bookId == book.bookId) {
            return
        }
        val usingFileType = book.usingFileType
        if (usingFileType != null) {
            val bookFormat = fileFormatOf(usingFileType)
            if (bookFormat != null) {
                navigateToReader(fileType = bookFormat, bookId = book.bookId, isUpdate = isEmbedCover, isHasStruct = book.isHasStruct, isHasToc = book.isHasToc)
            }
        }
    }

    override fun setRefreshing(value: Boolean) {
        // Refresh state is expressed as the visibility flag of the empty state.
        viewModel.emptyState.isShowing.set(value)
    }

    /**
     * Called twice by switchShelfFragment, once for each child. On eink the header is fixed from
     * defaultCollectionLabel at creation and updated later through setHeaderTitle. On non-eink,
     * bottom padding with clipToPadding is set instead.
     */
    fun createShelfFragment(): ShelfFragment {
        val fragment: ShelfFragment
        if (Config2.isEink) {
            fragment = EinkShelfFragment.create(headerTitle = defaultCollectionLabel())
        } else {
            fragment = ShelfFragment.create()
            fragment.setRecyclerPadding(
                bottom = UIUtils.getDimension(R.dimen.base_my_book_recycler_view_bottom_padding).toInt(),
                clipToPadding = true
            )
        }
        return fragment
    }

    /**
     * Builds spacing for a mode. Grid spreads the leftover screen width evenly into column + 1
     * gaps, large cover uses fixed margins, and list uses only the divider size.
     */
    private fun createItemDecoration(mode: ShelfMode): SpacingItemDecoration {
        return when (mode) {
            ShelfMode.GRID -> {
                val screenWidth = UIUtils.getScreenWidth(context)
                val verticalMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_item_vertical_margin)
                val horizontalMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_item_horizontal_margin)
                val itemWidth = UIUtils.getDimension(R.dimen.my_shelf_grid_item_width)
                // Counts how many item-plus-margin slots fit after reserving one margin. Example:
                // a screen of 1080, a margin of 24 and a width of 300 give 1056 / 324 = 3.26,
                // which becomes 3 columns.
                val column = ((screenWidth - horizontalMargin) / (horizontalMargin + itemWidth)).toInt()
                // Continuing the example: (1080 - 300 * 3) / 4 = 45 px of horizontal spacing.
                // applyShelfMode uses the same formula for recycler padding.
                SpacingItemDecoration(verticalMargin.toInt(), 0, ((screenWidth - itemWidth * column) / (column + 1)).toInt())
            }

            ShelfMode.LARGE_COVER -> {
                val verticalMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_large_cover_item_vertical_margin)
                val horizontalMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_large_cover_item_horizontal_margin)
                SpacingItemDecoration(verticalMargin.toInt(), 0, horizontalMargin.toInt())
            }

            else -> SpacingItemDecoration(UIUtils.getDimension(R.dimen.recycler_item_divider_size).toInt())
        }
    }

    override fun openBook(book: Book3) {
        // Wraps the book in detail arguments and navigates to the detail destination.
        val data = createBookDetailArguments(book)
        navigateToBookDetail(BookDetailDestination.create(data))
    }

    override fun selectTab(tagId: Int) {
        // Selection is visible only for tag ids from 0 to 99, so -1 hides it, 5 shows it and 100
        // hides it. The id is stored whatever its value.
        viewModel.selectionVisible.set(tagId >= 0 && 99 >= tagId)
        viewModel.selectedTab = tagId
    }

    override fun showPopupMenu(currentSelectedMode: SortMode, view: View?, onSortModeSelected: (SortMode) -> Unit) {
        // Does nothing unless the parent is a BaseView. The menu anchors to the tapped view only
        // on eink and passes a null anchor otherwise. Every SortMode is listed, with the current
        // one marked.
        val baseView = (parentFragment as? BaseView)
        if (baseView != null) {
            val anchor = if (Config2.isEink) view else null
            baseView.showSelection(
                anchor,
                SortMode.values().map { message -> MessageLabel(message) },
                MessageLabel(currentSelectedMode)
            ) { selectedItem ->
                onSortModeSelected(selectedItem.mode)
            }
        }
    }

    /**
     * Pushes the title, back button, action text, menu and manage button to whichever host
     * interfaces the parent implements. A failed cast skips that group silently.
     */
    override fun showEmptyState() {
        (parentFragment as? ToolbarHost).apply {
            this?.setTitle(shelfTitle)
            this?.setBackVisible(isCollectionShelf)
        }
        (parentFragment as? MainScreenView).apply {
            // The action text is the manage label only in manage mode. Otherwise takeIf yields
            // null.
            this?.setActionText(UIUtils.getString(R.string.myshelf_manage_button_label).takeIf { viewModel.manageVisible.get() })
        }
        (parentFragment as? BaseView).apply {
            this?.setMenuItems(getMenuItems())
            // The manage button is hidden while managing and shown otherwise.
            this?.setManageVisible(viewModel.manageVisible.get().not())
        }
    }

    override fun showTotalCount(position: Int) {
        // getOrNull makes an out-of-range position a no-op for the expansion. notifyItemChanged is
        // still called with that position.
        val bookModel = bookAdapter?.items?.getOrNull(position)
        (bookModel as? ExpandableItemViewModel)?.setExpanded(true)
        bookAdapter?.notifyItemChanged(position)
    }

    /**
     * Each call is queued on actionQueue. books is set before the child switch, so if the active
     * child has no adapter yet, the observer's update finds nothing. The items are then filled by
     * the final step of applyShelfMode.
     */
    override fun showBooks(bookList: List<Book3>, isLoadMore: Boolean, isInvalidated: Boolean) {
        actionQueue.enqueue {
            viewModel.pendingRefresh = isInvalidated
            viewModel.books.value = bookList
            // The list is filed as main-shelf or pack content according to the same selectionState
            // that picks the active child.
            if (viewModel.selectionState.value == null) {
                this.bookList = bookList
            } else {
                bookInPackList = bookList
            }
            switchShelfFragment(viewModel.selectionState.value != null)
            activeShelfFragment?.configureRecyclerView {
                val currentMode = viewModel.viewMode.value
                // Skips the rebuild when an adapter is attached and bookAdapter's mode equals the
                // current view mode. Only a missing adapter or a mode change triggers
                // applyShelfMode.
                if (adapter != null && bookAdapter?.mode == currentMode) {
                    return@configureRecyclerView
                }
                if (currentMode != null) {
                    applyShelfMode(currentMode)
                }
            }
            if (isLoadMore) {
                // After a load-more, scrolls to position 0 through setProgress.
                setProgress(0)
            }
        }
    }

    override fun showLocation(fileSize: Double, remainingSpace: Double) {
        // Both sizes are given in MB and formatted with formatDecimal to two places.
        showTwoLineMessage("Insufficient Storage", "available ${formatDecimal(remainingSpace, 2)} MB, require ${formatDecimal(fileSize, 2)} MB.")
    }

    override fun clearList() {
        // Does nothing when detached from an activity.
        activity?.let { ActivityHelper.clear(it) }
    }

    // Book ids -6 and -7 are the back-button and row-margin placeholder entries.
    fun mapToGridItemViewModel(book: Book3, position: Int, isBookPack: Boolean = false, showSelection: Boolean = false): BaseListItem {
        // The id checks run before the BookPack check, so a placeholder id wins over the item's
        // type. showSelection reaches only plain books, while packs receive isBookPack.
        return when {
            book.bookId == -6 -> book.mapToMyShelfBackButtonGridItemViewModel(position)
            book.bookId == -7 -> book.mapToMyShelfRowMarginGridItemViewModel(position)
            book is BookPack -> book.mapToMyShelfBookPackGridItemViewModel(position, isBookPack)
            else -> book.mapToMyShelfBookGridItemViewModel(position, showSelection, isBookPack)
        }
    }

    override fun onUserResolved(onFileTypeSelected: (FileFormat) -> Unit) {
        // Without a fragment manager the dialog is skipped and onFileTypeSelected is never called.
        val fragmentManager = fragmentManager ?: return
        showPreferredReadingFormatDialog(fragmentManager, onFileTypeSelected)
    }

    override fun onMenuItemClick(menuItem: ContextMenuItem, view: View?): Boolean {
        return presenter.onMenuItemClick(menuItem, view)
    }

    override fun showDownloadConfirmation(fileSize: Double, price: Double?, isPurchased: Boolean, onConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit) {
        // Without a fragment manager no dialog is shown and onConfirmed is never called.
        val fragmentManager = fragmentManager ?: return
        showMobileDataWarningDialog(fileSize, price, isPurchased, fragmentManager, onConfirmed)
    }

    fun mapToLargeCoverItemViewModel(book: Book3, position: Int, isBookPack: Boolean = false, showSelection: Boolean = false): BaseListItem {
        // In large-cover mode the placeholders reuse the grid placeholder view models. Only packs
        // and plain books get large-cover models.
        return when {
            book.bookId == -6 -> book.mapToMyShelfBackButtonGridItemViewModel(position)
            book.bookId == -7 -> book.mapToMyShelfRowMarginGridItemViewModel(position)
            book is BookPack -> book.mapToMyShelfBookPackLargeCoverItemViewModel(position, isBookPack)
            else -> book.mapToMyShelfBookLargeCoverItemViewModel(position, showSelection, isBookPack)
        }
    }

    override fun showBookDetail(book: Book3) {
        // Opens a store search for the book's author name, with the result list hidden and back
        // shown, rather than a detail page.
        navigateToSearch(
            StoreSearchInitialData(searchType = "authorName", searchText = book.author, showList = false, showBack = true)
        )
    }

    fun mapToListItemViewModel(book: Book3, position: Int, isBookPack: Boolean = false, showSelection: Boolean = false): BaseListItem {
        // Same order of checks as the grid mapping, but producing list view models, including
        // list-style placeholders.
        return when {
            book.bookId == -6 -> book.mapToMyShelfBackButtonListItemViewModel(position)
            book.bookId == -7 -> book.mapToMyShelfRowMarginListItemViewModel(position)
            book is BookPack -> book.mapToMyShelfBookPackListItemViewModel(position, isBookPack)
            else -> book.mapToMyShelfBookListItemViewModel(position, showSelection, isBookPack)
        }
    }

    override fun getMenuItems(): List<ContextMenuItem> {
        // Shared by showEmptyState and showMoreMenu, so both show the presenter's current items.
        return presenter.getMenuItems()
    }

    override fun showToast(message: String) {
        ToastHelper.show(message, context)
    }

    /**
     * Items show selection controls inside a pack or while loading more. Each book is unwrapped
     * before it is mapped, but the selected check uses the original book. Example: with three
     * books, where the second is in selectedBooks, only item index 1 is marked selected.
     */
    private fun updateBookAdapter(adapter: BindableRecyclerViewAdapter, books: List<Book3>) {
        val loadingMore = viewModel.isLoadingMore()
        val isBookPack = viewModel.selectionState.value != null || loadingMore
        val items = books.mapIndexed { index: Int, book: Book3 ->
            val unwrappedBook = BookUnwrapper.unwrap(book)
            // A null view mode falls through to list items.
            val item = when (viewModel.viewMode.value) {
                ShelfMode.GRID -> mapToGridItemViewModel(unwrappedBook, index, showSelection = isBookPack)
                ShelfMode.LARGE_COVER -> mapToLargeCoverItemViewModel(unwrappedBook, index, showSelection = isBookPack)
                else -> mapToListItemViewModel(unwrappedBook, index, showSelection = isBookPack)
            }
            if (item is SelectableItemViewModel && book in viewModel.selectedBooks) {
                item.selected.set(true)
            }
            item
        }
        // Items are applied through a diff callback instead of a full reset. On eink the header is
        // then refreshed from defaultCollectionLabel.
        adapter.updateItemWithDiffCallback(items)
        if (Config2.isEink) {
            (activeShelfFragment as? EinkShelfFragment)?.setHeaderTitle(defaultCollectionLabel())
        }
    }

    /**
     * Called by the viewMode observer, by showBooks when modes differ, and by reloadList. It
     * builds a layout manager, a decoration and a new BookAdapter for the mode, installs them on
     * the active child, and finally refills items from viewModel.books.
     */
    private fun applyShelfMode(mode: ShelfMode) {
        val layoutManager: RecyclerView.LayoutManager
        val itemDecoration: RecyclerView.ItemDecoration?
        val adapter: BookAdapter
        when (mode) {
            ShelfMode.GRID -> {
                val screenWidth = UIUtils.getScreenWidth(context)
                val horizontalMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_item_horizontal_margin)
                val itemWidth = UIUtils.getDimension(R.dimen.my_shelf_grid_item_width)
                // Same column and padding arithmetic as createItemDecoration. With 1080 / 24 / 300
                // it gives 3 columns and 45 px of padding, passed as the first padding value.
                val column = ((screenWidth - horizontalMargin) / (horizontalMargin + itemWidth)).toInt()
                val padding = ((screenWidth - itemWidth * column) / (column + 1)).toInt()
                if (Config2.isEink) {
                    layoutManager = LinearLayoutManager(context)
                    itemDecoration = null
                } else {
                    // When the screen is narrower than one slot, the count is 0. It is raised to 1
                    // because GridLayoutManager rejects a span count below 1.
                    layoutManager = GridLayoutManager(context, column.takeIf { it > 0 }.orDefault(1))
                    activeShelfFragment?.setRecyclerPadding(padding, 0, 0, UIUtils.getDimension(R.dimen.base_my_book_recycler_view_bottom_padding).toInt())
                    itemDecoration = gridItemDecoration
                }
                adapter = BookAdapter(
                    mode = ShelfMode.GRID,
                    bookHandler = presenter,
                    resources = resources
                )
            }

            ShelfMode.LARGE_COVER -> {
                val screenWidth = UIUtils.getScreenWidth(context)
                val horizontalMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_item_horizontal_margin)
                val largeCoverMargin = UIUtils.getDimension(R.dimen.my_shelf_grid_large_cover_item_horizontal_margin)
                val itemWidth = UIUtils.getDimension(R.dimen.my_shelf_grid_item_width)
                val packInset = UIUtils.getDimension(R.dimen.my_shelf_grid_item_cover_book_pack_inset)
                // One fewer column than the grid fit. Example: 1080 / 24 / 300 gives 3 - 1 = 2
                // columns.
                val columns = ((screenWidth - horizontalMargin) / (itemWidth + horizontalMargin)).toInt() - 1
                val targetWidth = UIUtils.getDimension(R.dimen.my_shelf_grid_item_cover_width)
                val targetHeight = UIUtils.getDimension(R.dimen.my_shelf_grid_item_cover_height)
                // Continuing with a large-cover margin of 30: (1080 - 3 * 30) / 2 = 495 per cover.
                var coverWidth = (screenWidth - (columns + 1) * largeCoverMargin) / columns
                val isEink = Config2.isEink
                // Non-eink item width subtracts the pack inset on both sides. An inset of 10 turns
                // 495 into 475, and a 150 x 220 target ratio then gives a height of 475 * 220 /
                // 150, about 696.
                val largeItemWidth = if (isEink) UIUtils.getDimension(R.dimen.eink_my_shelf_large_grid_item_width) else coverWidth - packInset * 2
                val largeItemHeight = if (isEink) UIUtils.getDimension(R.dimen.eink_my_shelf_large_grid_item_height) else largeItemWidth * targetHeight / targetWidth
                if (isEink) {
                    // On eink the cover width is replaced after the item size is taken.
                    // coverHeight below then keeps the target aspect ratio for whichever width
                    // applies.
                    coverWidth = UIUtils.getDimension(R.dimen.eink_my_shelf_large_grid_item_width)
                }
                val coverHeight = targetHeight * coverWidth / targetWidth
                if (isEink) {
                    layoutManager = LinearLayoutManager(context)
                    itemDecoration = null
                } else {
                    layoutManager = GridLayoutManager(context, columns.takeIf { it > 0 }.orDefault(1))
                    activeShelfFragment?.setRecyclerPadding(
                        largeCoverMargin.toInt(),
                        0,
                        0,
                        UIUtils.getDimension(R.dimen.base_my_book_recycler_view_bottom_padding).toInt()
                    )
                    itemDecoration = largeCoverItemDecoration
                }
                adapter = BookAdapter(
                    mode = ShelfMode.LARGE_COVER,
                    bookHandler = presenter,
                    resources = resources,
                    gridItemSize = Point(largeItemWidth.toInt(), largeItemHeight.toInt()),
                    coverSize = Point(coverWidth.toInt(), coverHeight.toInt())
                )
            }

            else -> {
                if (Config2.isEink) {
                    layoutManager = LinearLayoutManager(context)
                    itemDecoration = null
                } else {
                    // Non-eink list mode uses two columns on tablets and one elsewhere.
                    layoutManager = GridLayoutManager(context, UIUtils.isTablet().then(2).orDefault(1))
                    activeShelfFragment?.setRecyclerPadding(
                        0,
                        0,
                        0,
                        UIUtils.getDimension(R.dimen.base_my_book_recycler_view_bottom_padding).toInt()
                    )
                    itemDecoration = listItemDecoration
                }
                adapter = BookAdapter(
                    mode = ShelfMode.LIST,
                    bookHandler = presenter,
                    resources = resources
                )
            }
        }
        activeShelfFragment?.configureRecyclerView {
            // Null disables item animations.
            itemAnimator = null
            // Referencing all three lazies here also creates each one on the first call, not only
            // the one that is added.
            removeItemDecoration(listItemDecoration)
            removeItemDecoration(gridItemDecoration)
            removeItemDecoration(largeCoverItemDecoration)
            this.layoutManager = layoutManager
            itemDecoration?.let { addItemDecoration(it) }
        }

        // A null list is treated as empty.
        val books = viewModel.books.value.orEmpty()
        val isEink = Config2.isEink
        if (isEink) {
            // A list page holds one row. Grid and large cover read their rows per page from
            // integer resources.
            val savedRow = when (mode) {
                ShelfMode.GRID -> resources.getInteger(R.integer.eink_my_shelf_grid_row)
                ShelfMode.LARGE_COVER -> resources.getInteger(R.integer.eink_my_shelf_grid_large_cover_row)
                else -> 1
            }
            // With 3 rows and 4 columns, the configure call below gets 12 items per page and a
            // span of 4.
            val savedColumn = when (mode) {
                ShelfMode.GRID -> resources.getInteger(R.integer.eink_my_shelf_grid_column)
                ShelfMode.LARGE_COVER -> resources.getInteger(R.integer.eink_my_shelf_grid_large_cover_column)
                else -> resources.getInteger(R.integer.eink_my_shelf_list_column)
            }
            val isListMode = mode == ShelfMode.LIST

            (!isListMode && books.isNotEmpty()).ifTrue {
                // For non-list modes with books, a cached cell size is applied up front.
                // isCacheEmpty stays true until sizeMeasurer has stored one.
                viewModel.isCacheEmpty.set(gridItemSizes[mode] == null)
                adapter.itemSize = gridItemSizes[mode]
            }

            // Measures the eink page once per mode and caches the resulting cell size.
            val sizeMeasurer: (BindableViewHolder) -> Unit = { viewHolder ->
                val binding = (viewHolder as? DataBindingViewHolder)?.binding as? EinkRecyclerBinding
                if (binding != null) {
                    // Posting waits until the pagination view has been laid out, so measuredWidth
                    // and measuredHeight are set.
                    binding.einkRecyclerView.post {
                        if (gridItemSizes[mode] == null) {
                            // Cell width is the measured width split evenly by columns.
                            val cellWidth = binding.einkRecyclerView.measuredWidth / savedColumn
                            val cellHeight = when (mode) {
                                // Grid height divides by rows plus 0.3. Example: 1200 / 3.3 =
                                // 363.6, which becomes 363, instead of 400 for three rows. The
                                // other modes divide evenly.
                                ShelfMode.GRID -> (binding.einkRecyclerView.measuredHeight.toDouble() / (savedRow.toDouble() + 0.3)).toInt()
                                else -> binding.einkRecyclerView.measuredHeight / savedRow
                            }
                            gridItemSizes[mode] = Point(cellWidth, cellHeight)
                        }
                        // Goes through the bookAdapter getter, so the size lands on whichever
                        // adapter is current when the post runs, followed by a full refresh.
                        bookAdapter?.itemSize = gridItemSizes[mode]
                        bookAdapter?.notifyDataSetChanged()
                        viewModel.isCacheEmpty.set(gridItemSizes[mode] == null)
                    }
                }
            }

            (activeShelfFragment as? EinkShelfFragment)?.configure(
                adapter,
                presenter,
                isListMode.then(
                    if (isEink) {
                        // In list mode the row height is the list item height plus the eink margin
                        // dimension converted through UIUtils.toDp.
                        UIUtils.getDimension(R.dimen.my_shelf_list_item_height) + UIUtils.toDp(UIUtils.getDimension(R.dimen.eink_my_shelf_List_item_margin), context).toInt()
                    } else {
                        UIUtils.getDimension(R.dimen.my_shelf_list_item_height)
                    }
                ),
                column = savedRow * savedColumn,
                span = savedColumn,
                sizeMeasurer = (!isListMode).then(sizeMeasurer)
            )
        } else {
            // Without eink the new adapter is attached directly to the active child.
            activeShelfFragment?.adapter = adapter
        }
        // Re-read through the getter, so on eink this unwraps the base adapter now held by the
        // pagination view.
        bookAdapter?.let { updateBookAdapter(it, books) }
    }

    override fun goBack() {
        navigateBack()
    }

    /**
     * The bottom bar is removed when the fragment is created and not managing. Otherwise the
     * bottom action bar root is shown.
     */
    override fun showRetry() {
        (parentFragment as? BottomContentHost)?.apply {
            if (isCreatedAndNotManaging()) {
                setBottomContent(null)
            } else {
                setBottomContent(bottomActionBarBinding.root)
            }
        }
        if (Config2.isEink) {
            // On eink the manage button names collection management for collection targets and
            // move-to-collection for all others.
            if (presenter.manageTarget.kind == CollectionKind.COLLECTION) {
                bottomActionBarBinding.manageButton.text = UIUtils.getString(R.string.myshelf_manage_dialog_item_manage_collection)
            } else {
                bottomActionBarBinding.manageButton.text = UIUtils.getString(R.string.myshelf_manage_dialog_item_move_to_collection)
            }
        }
        invalidateBottomContent()
    }

    override fun setBadgeCount(position: Int) {
        // Only triggers a rebind of that position. The badge value comes from the item itself.
        bookAdapter?.notifyItemChanged(position)
    }

    /**
     * A single transaction first creates any missing child, added hidden under its own tag, then
     * shows exactly one child. commit() schedules the transaction instead of running it at once.
     */
    private fun switchShelfFragment(showSelectedBooks: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        val binding = binding
        if (shelfFragment == null && binding != null) {
            val fragment = createShelfFragment()
            transaction.add(binding.fragmentContainer.id, fragment, "Shelf")
            transaction.hide(fragment)
            shelfFragment = fragment
        }
        if (bookInPackFragment == null && binding != null) {
            val fragment = createShelfFragment()
            transaction.add(binding.fragmentContainer.id, fragment, "ShelfBookInPack")
            transaction.hide(fragment)
            bookInPackFragment = fragment
        }
        // True shows the pack fragment and hides the shelf. False does the reverse.
        if (showSelectedBooks) {
            shelfFragment?.let { transaction.hide(it) }
            bookInPackFragment?.let { transaction.show(it) }
        } else {
            bookInPackFragment?.let { transaction.hide(it) }
            shelfFragment?.let { transaction.show(it) }
        }
        transaction.commit()
    }

    override fun dismissDialog() {
        DialogHelper.dismiss(this)
    }

    override fun confirmDelete(book: Book3, onBuyButtonClicked: () -> Unit) {
        // Does nothing without a context.
        val context = context ?: return
        // On eink only a message is shown, without a buy button. Elsewhere the alert's positive
        // button calls onBuyButtonClicked.
        if (Config2.isEink) {
            showTwoLineMessage("Cannot Open Book", "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e1b\u0e34\u0e14\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e23\u0e30\u0e22\u0e30\u0e42\u0e1b\u0e23\u0e42\u0e21\u0e0a\u0e31\u0e19\u0e44\u0e14\u0e49\u0e2a\u0e34\u0e49\u0e19\u0e2a\u0e38\u0e14\u0e25\u0e07\u0e41\u0e25\u0e49\u0e27 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e0b\u0e37\u0e49\u0e2d\u0e40\u0e25\u0e48\u0e21\u0e40\u0e15\u0e47\u0e21\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e1b\u0e34\u0e14\u0e2d\u0e48\u0e32\u0e19")
        } else {
            showAlertDialog(
                context,
                "Cannot Open Book",
                "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e1b\u0e34\u0e14\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e23\u0e30\u0e22\u0e30\u0e42\u0e1b\u0e23\u0e42\u0e21\u0e0a\u0e31\u0e19\u0e44\u0e14\u0e49\u0e2a\u0e34\u0e49\u0e19\u0e2a\u0e38\u0e14\u0e25\u0e07\u0e41\u0e25\u0e49\u0e27 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e0b\u0e37\u0e49\u0e2d\u0e40\u0e25\u0e48\u0e21\u0e40\u0e15\u0e47\u0e21\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e1b\u0e34\u0e14\u0e2d\u0e48\u0e32\u0e19",
                cancelLabel = "Cancel",
                positiveLabel = "Buy this Book",
                onPositiveClickEvent = { onBuyButtonClicked() }
            )
        }
    }

    override fun markBookRead(book: Book3) {
        // The book id is encoded as a string. No link opens when encoding returns null.
        val hash = BookHashHelper.encode(book.bookId.toString())
        if (hash != null) {
            ExternalLinkHelper.openBookLink(this, hash, book.bookName, book.bookId.toString())
        }
    }

    override fun showMessageWithCode(header: String, length: Int) {
        // Header and total are kept only for the main shelf, so reloadList can restore them after
        // leaving a pack.
        if (viewModel.selectionState.value == null) {
            headerTitle = header
            totalCount = length
        }
        // Title and subtitle are updated in every case. The subtitle is the total-amount string
        // with length inserted as text.
        viewModel.apply {
            titleText.set(header)
            subtitleText.set(UIUtils.formatString(R.string.mybook_base_header_total_amount, length.toString()))
        }
        // Runs after subtitleText is set, so defaultCollectionLabel reads the new count.
        if (Config2.isEink) {
            (activeShelfFragment as? EinkShelfFragment)?.setHeaderTitle(defaultCollectionLabel())
        }
    }

    override fun setProgress(position: Int) {
        // Negative positions are ignored.
        if (position < 0)
            return
        val ein = activeShelfFragment
        // An eink child scrolls its pages. Otherwise the recycler view scrolls directly.
        if (ein is EinkShelfFragment) ein.scrollToPosition(position) else {
            activeShelfFragment?.configureRecyclerView {
                scrollToPosition(position)
            }
        }
    }

    override fun showTwoLineMessage(title: String, message: String) {
        val context = context ?: return
        showAlertDialog(context, title, message, true)
    }

    override fun showTheOnePoint(points: Int) {
        // Inserts the point count into the partner points string.
        binding?.pointTheOne?.text = getString(R.string.shelf_partner_points, points)
    }

    override fun goToLogin(onFail: () -> Unit, onSuccess: () -> Unit) {
        val activity = activity ?: return
        // Does nothing when detached. Otherwise both callbacks go to showTheOneMatchDialog.
        activity.showTheOneMatchDialog(onFail, onSuccess)
    }

    override fun handleEinkActionRequirementWiFi(confirmedTask: (() -> Unit)?, connectedTask: () -> Unit) {
        // actionQueue is passed along with both tasks.
        activity?.runWithWifiConnection(confirmedTask, connectedTask, actionQueue)
    }

    override fun hasPendingChanges(): Boolean {
        return presenter.hasPendingChanges()
    }

    override fun showOfflineState() {
        // Queued, so it runs through actionQueue like the other dialogs.
        actionQueue.enqueue {
            handleOffline()
        }
    }

    override fun showFilterMenu(anchor: View, filterModeList: List<FilterMode>, categoryNameList: List<String>, currentFilter: String?, onFilterSelected: (ShelfFilter) -> Unit) {
        // On selection the filter goes to the caller. On eink the header shows the default label
        // for ALL, and otherwise a fixed prefix followed by the category name.
        val listener = object : ShelfFilterDialog.FilterSelectionListener {
            override fun onSelected(mode: FilterMode, name: String) {
                onFilterSelected(ShelfFilter(mode, name))
                if (Config2.isEink) {
                    (activeShelfFragment as? EinkShelfFragment)?.setHeaderTitle(if (mode == FilterMode.ALL) defaultCollectionLabel() else "\u0e15\u0e31\u0e27\u0e01\u0e23\u0e2d\u0e07 : $name")
                }
            }
        }
        // The listener is built first, but without a context no dialog is shown.
        val context = context ?: return
        val dialog = ShelfFilterDialog(context)
        dialog.show(filterModeList, categoryNameList, currentFilter, listener)
        dialog.showAt(anchor)
    }

    override fun isCreatedAndNotManaging(): Boolean {
        // Used by showRetry to decide whether the bottom bar is hidden.
        return FragmentExtension.isCreated(this) && !viewModel.manageVisible.get()
    }

    override fun getAdapter(): ProfileOwner {
        // Returns the fragment itself through asOwner.
        return asOwner
    }

    override fun reloadList() {
        // With no cached main list, the presenter is asked to refresh and nothing else happens.
        if (bookList.isEmpty()) {
            presenter.refresh()
            return
        }
        // Restores the cached list and header. The mode is rebuilt, and the category refreshed,
        // only when the current adapter's mode differs from viewMode. The main child is shown
        // last.
        actionQueue.enqueue {
            viewModel.books.value = bookList
            showMessageWithCode(headerTitle, totalCount)
            val viewMode = viewModel.viewMode.value
            if (viewMode != null && bookAdapter?.mode != viewMode) {
                applyShelfMode(viewMode)
                presenter.refreshCategory()
            }
            switchShelfFragment(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored before emptyDescription is read below, because that getter looks up a view
        // through binding.
        val binding: MyShelfBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_base_my_book, container, false)
        this.binding = binding
        // The points label is shown and clickable only when Config2.isVariantOne is set.
        if (Config2.isVariantOne) {
            binding.pointTheOne.visibility = View.VISIBLE
            binding.pointTheOne.setOnClickListener { presenter.onClickShowTheOnePoint() }
        }
        val collectionData = arguments?.getParcelable<CollectionNavigationData>("arg_collection_data")
        // Null when there are no arguments or the data resolves to no target, which selects the
        // main shelf.
        val target = collectionData?.resolveTarget()
        if (target == null) {
            viewModel = FragmentExtension.viewModelOfActivity(this, ShelfViewModel::class.java)
            viewModel.apply {
                emptyState.mainMessage.set(getResString(R.string.empty_shelf_title))
                emptyState.detailMessage.set(emptyDescription)
            }
        } else {
            viewModel = FragmentExtension.viewModelOfActivity(this, CollectionShelfViewModel::class)
            viewModel.collectionNavigation.value = target
            viewModel.apply {
                // Start and Finish both use the general empty messages. Any other target uses the
                // collection-specific title and description.
                if (target == Outcome2.Start) {
                    emptyState.mainMessage.set(getResString(R.string.empty_shelf_title))
                    emptyState.detailMessage.set(emptyDescription)
                } else if (target == Outcome2.Finish) {
                    emptyState.mainMessage.set(getResString(R.string.empty_shelf_title))
                    emptyState.detailMessage.set(emptyDescription)
                } else {
                    emptyState.mainMessage.set(getResString(R.string.empty_shelf_title_collection))
                    emptyState.detailMessage.set(getResString(R.string.empty_shelf_description_collection))
                }
            }
        }
        // Example: a Finish target reports "Shelf_RecentReadBook", and no target reports
        // "Shelf_Main".
        val screenName = when (target) {
            Outcome2.Start -> "Shelf_AllBook"
            Outcome2.Finish -> "Shelf_RecentReadBook"
            is Outcome2.Progress -> "Shelf_Collection"
            null -> "Shelf_Main"
        }
        AnalyticsHelper.setScreen(this, screenName)
        // Both bars are inflated without being attached to the container. Hosts attach them later
        // through setBottomContent and setFloatingContent.
        bottomActionBarBinding = DataBindingUtil.inflate(inflater, R.layout.bottom_action_bar_my_shelf, container, false)
        floatingActionBarBinding = DataBindingUtil.inflate(inflater, R.layout.floating_action_bar_my_shelf, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // The presenter is cleared before the base class tears down the view.
        presenter.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        // Presenter and queue pause before super.onPause.
        presenter.onPause()
        actionQueue.pause()
        super.onPause()
    }

    override fun onResume() {
        // Presenter and queue resume only after super.onResume.
        super.onResume()
        presenter.onResume()
        actionQueue.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The main binding, the bottom bar and the floating bar all share the same view model and
        // presenter.
        binding?.apply {
            lifecycleOwner = this@MyShelfFragment
            viewModel = this@MyShelfFragment.viewModel
            presenter = this@MyShelfFragment.presenter
        }
        bottomActionBarBinding.apply {
            viewModel = this@MyShelfFragment.viewModel
            presenter = this@MyShelfFragment.presenter
        }
        floatingActionBarBinding.apply {
            viewModel = this@MyShelfFragment.viewModel
            presenter = this@MyShelfFragment.presenter
        }
        // Any non-null view mode rebuilds the adapter.
        FragmentExtension.observeNotNull(this, viewModel.viewMode) {
            applyShelfMode(it)
        }
        FragmentExtension.observeNotNull(this, viewModel.loading) { presenter.onLoading() }
        FragmentExtension.observeNotNull(this, viewModel.description) { presenter.onDescription() }
        // Updates whatever adapter is current when books change. Nothing happens if no adapter
        // exists yet.
        FragmentExtension.observeNotNull(this, viewModel.books) { bookList ->
            bookAdapter?.let { updateBookAdapter(it, bookList) }
        }
        FragmentExtension.observe(this, viewModel.sortType) {
            // Example: ALL or a null sort type clears filterActive, and any other mode sets it.
            viewModel.filterActive.set(it != null && it.mode != FilterMode.ALL)
        }
        // Called last, after the bindings and observers are in place.
        presenter.bindView(this)
    }

    override fun selectBook(book: Book3) {
        // Opens comment writing for the book, using its id, name and publisher.
        navigateToWriteComment(book.bookId, book.bookName, book.publisherId)
    }

    override fun showAlertMessage(message: String) {
        ToastHelper.showAlert(message, context)
    }

    override fun showSortMenu(currentSelectedMode: ShelfMode, view: View?, onModeSelected: (ShelfMode) -> Unit) {
        (parentFragment as? BaseView)?.showSelection(
            if (Config2.isEink) view else null,
            listOf(LocalizedText(ShelfMode.GRID), LocalizedText(ShelfMode.LIST), LocalizedText(ShelfMode.LARGE_COVER)),
            LocalizedText(currentSelectedMode)
        ) { selectedItem ->
            onModeSelected(selectedItem.mode)
            // On eink a refresh follows each mode change.
            if (Config2.isEink) {
                EinkRefresher.refresh()
            }
        }
    }

    override fun showConfirmDialog(title: String, message: String, cancelLabel: String, confirmLabel: String, onConfirmed: () -> Unit) {
        val context = context ?: return
        showConfirmActionDialog(context, title, message, cancelLabel, confirmLabel, onConfirmed)
    }

    override fun getBookItem(position: Int): BaseListItem? {
        // Returns null for an out-of-range position or an item that is not a BaseListItem.
        return bookAdapter?.items?.getOrNull(position) as? BaseListItem
    }

    override fun runOnRefresh(onConfirmed: () -> Unit) {
        val context = context ?: return
        // The Re-download button runs onConfirmed, and Cancel only closes the alert.
        showAlertDialog(
            context,
            "File Corrupted",
            "please re-download.\n\n\u0e44\u0e1f\u0e25\u0e4c\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e43\u0e2b\u0e21\u0e48",
            cancelLabel = "Cancel",
            positiveLabel = "Re-download",
            onPositiveClickEvent = onConfirmed
        )
    }

    override fun showLoading() {
        // Shows the no-internet dialog, and does nothing without a context.
        val context = context ?: return
        showNoInternetConnectionDialog(context)
    }

    override fun setSwipeEnabled(value: Boolean) {
        // Sets the selected flag of every selectable item to value. Other items are skipped.
        bookAdapter?.items?.forEach {
            (it as? SelectableItemViewModel)?.selected?.set(value)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // The presenter hears the change before the base class.
        presenter.onVisibilityChanged(visible)
        super.onVisibilityChanged(visible)
    }

    override fun updateBookProgress(position: Int, book: Book3) {
        // Placeholder entries with ids -6 and -7 get no action dialog.
        if (book.bookId != -6 && book.bookId != -7) {
            val dialog = BookActionDialogFactory.create(position, book, presenter)
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                // showNow is used with the tag "dialog_select_book_action", and nothing is shown
                // without a fragment manager.
                dialog.showNow(fragmentManager, "dialog_select_book_action")
            }
        }
    }

    override fun showUnsupportedDevice(isForce: Boolean) {
        // Queued, and does nothing without an activity.
        actionQueue.enqueue {
            activity?.let { showUnsupportedDeviceDialog(it, isForce) }
        }
    }

    /**
     * Nothing is shown without a context or an anchor view.
     */
    override fun showMoreMenu(onMenuClicked: (ContextMenuItem) -> Unit, view: View?) {
        val context = context ?: return
        val menuItems = getMenuItems()
        if (view != null) {
            // If any item is a Group, a grouped menu forwards every tap. Otherwise a flat menu is
            // built with each item's enabled state.
            if (menuItems.any { it is ContextMenuItem.Group }) {
                val menu: MultiOptionMenu<ContextMenuItem> = MultiOptionMenu.grouped(context, menuItems)
                menu.setOnItemSelectedListener(object : MultiOptionMenu.OnItemSelectedListener<ContextMenuItem> {
                    override fun onItemSelected(position: Int, selectedItem: ContextMenuItem) {
                        onMenuClicked(selectedItem)
                    }
                })
                menu.showAt(view)
            } else {
                val options = menuItems.map { item -> MultiOptionMenu.Item(item, isEnabled = item.isEnabled) }
                val builder = MultiOptionMenu.Builder<ContextMenuItem>(context)
                builder.setItems(options)
                val menu = builder.build()
                // Disabled entries are shown but ignore taps.
                menu.setOnItemSelectedListener(object : MultiOptionMenu.OnItemSelectedListener<ContextMenuItem> {
                    override fun onItemSelected(position: Int, selectedItem: ContextMenuItem) {
                        if (selectedItem.isEnabled) {
                            onMenuClicked(selectedItem)
                        }
                    }
                })
                menu.showAt(view)
            }
        }
    }

    override fun updateSelectionCount(count: Int, isAllSelected: Boolean?) {
        // When the global selection switch is off, neither the counts nor the floating bar change.
        if (!AppConfig.selectionEnabled.get()) {
            return
        }
        val host = parentFragment as? FloatingContentHost
        if (host != null) {
            // allSelected changes only when a value is given, while the count is always stored.
            if (isAllSelected != null) {
                viewModel.selectionInfo.allSelected.set(isAllSelected)
            }
            viewModel.selectionInfo.selectedCount.set(count)
            // Example: a count of 0, or manage mode, hands null to the host on non-eink and
            // removes the bar. A count of 3 outside manage mode shows it. Eink never changes it.
            val showFloatingBar = !viewModel.manageVisible.get() && count > 0
            if (!Config2.isEink) {
                host.setFloatingContent(floatingActionBarBinding.root.takeIf { showFloatingBar })
            }
        }
    }

    override fun showLoadingMessage(message: String) {
        (parentFragment as? CollapsingAppBarFragment)?.setLoadingVisible(true, message)
    }

    override fun showBookInfo(book: Book3) {
        // Opens the series screen from the book's series name and id.
        navigateToSeries(book.seriesName, book.seriesId, false)
    }
}
