/*
 * Shows one store page as a single vertical list of rows: a message line, shortcuts, banners, mini
 * banners and horizontal book shelves. onCreateView picks a presenter: one set beforehand, a
 * category page's one-shelf presenter, or the store type's full one. onViewCreated starts its
 * load, and the presenter then calls the show methods in any order. Each show method edits rows,
 * or a shelf kept in shelves by entry type. refreshRows then sorts rows into a fixed order and
 * hands them to the list adapter. Buy dialogs are delegated to buyBookView, which is pointed at
 * this fragment when the view is made.
 */
package com.belroto.meb.store.mainstore

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.Campaign
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.store.mainstore.adapteritem.StoreShortcutListRecyclerView
import com.belroto.meb.store.mainstore.adapteritem.presenter.IMiniBannerPresenter
import com.belroto.meb.store.mainstore.personalize.PersonalizeDialogFragment
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData
import com.belroto.meb.store.mainstore.presenter.INewStoreTabPresenter
import com.belroto.meb.store.mainstore.presenter.NewStoreTabPresenterImpl
import com.belroto.meb.store.shortcut.settingshortcut.OnShortcutsSavedListener
import com.belroto.meb.store.shortcut.settingshortcut.SettingShortcutDialog
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.firstIndex
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BannerViewModel
import androidx.fragment.app.Fragment
import unnamed.BaseFragment
import unnamed.FragmentViewModelHolder
import unnamed.RecyclerBinding
import unnamed.SingletonHolder
import unnamed.Book2
import unnamed.BookDetailInitialData
import unnamed.BookType
import unnamed.CacheData
import unnamed.CategoryGroupId
import unnamed.ConditionType
import unnamed.IBuyBookView
import unnamed.IgnorableBookCellViewModel
import unnamed.MiniBannerViewModel
import unnamed.NewStoreTabView
import unnamed.ObservableHolder
import unnamed.PageCache
import unnamed.PickedCommentItemViewModel
import unnamed.SeeAllCategoryItem
import unnamed.SeeAllPageType
import unnamed.ShortcutViewModel
import unnamed.StoreBookCellViewModel
import unnamed.StoreEntryType
import unnamed.StoreItemHeader
import unnamed.StoreItemInitialData
import unnamed.StoreItemType
import unnamed.StoreMiniBannerItem
import unnamed.toStoreMiniBannerItem
import unnamed.StoreNavigator
import unnamed.StoreType
import unnamed.StringResources
import unnamed.SuggestItem
import unnamed.navigateToBookDetail
import unnamed.shortcutColor

/**
 * A store page of the Store tab (its home, of a store type): the page's shortcuts, banners and shelves as rows of
 * a list, loaded by NewStoreTabPresenterImpl from the store, a row of books a shelf.
 */
open class NewStoreTotalTabFragment(private val buyBookView: BuyBookView = BuyBookView()) : BaseFragment(), NewStoreTabView,
    IBuyBookView by buyBookView, OnShortcutsSavedListener, IMiniBannerPresenter {

    /**
     * Read again from the arguments in onCreateView, so the HOME default holds only until then.
     */
    var storeType: StoreType = StoreType.HOME
    /**
     * Passed into every book cell made here. It is set from storeType again in onCreateView.
     */
    var pageTag: String = storeType.name
    /**
     * A presenter set before onCreateView is kept. Otherwise onCreateView builds one and stores it
     * here.
     */
    var tabPresenter: INewStoreTabPresenter? = null
    var listAdapter: BindableRecyclerViewAdapter? = null
    /**
     * Set true once onCreateView has built the list, so setUserVisibleHint does not call
     * setupRecyclerView for this page.
     */
    var isRecyclerSetup = false

    // A pager's page that sets itself up when it is first shown (the buffet's, BuffetTabFragment): its state kept
    // across views, its list's binding, its presenter, the pager it is in.
    var viewModel: FragmentViewModelHolder? = null
    /**
     * A non-null binding marks a page that sets itself up through setupBuffet and
     * setupRecyclerView. onViewCreated then leaves loading to that setup.
     */
    var binding: RecyclerBinding? = null
    var presenter: INewStoreTabPresenter? = null
    var holder: SingletonHolder? = null
    var parentTag: String? = null
    /**
     * Guards setupBuffet in setUserVisibleHint. Nothing in this class sets it to true, so only a
     * subclass changes it.
     */
    var isBuffetSetup = false

    /**
     * Does nothing here; it is open so a subclass can supply the setup that setUserVisibleHint
     * calls.
     */
    open fun setupBuffet() = Unit

    open fun setupRecyclerView() = Unit

    /** The page's buy dialogs are shown over the fragment. */
    fun registerFragment(fragment: Fragment) = buyBookView.setFragment(fragment)

    /**
     * setUserVisibleHint is deprecated in the fragment library; the suppression keeps this
     * override free of warnings.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Setup happens only for pages that have a binding, and only when the page becomes
        // visible, so an unseen pager page does no setup work.
        if (isVisibleToUser && binding != null) {
            if (!isBuffetSetup) setupBuffet()
            if (!isRecyclerSetup) setupRecyclerView()
        }
    }

    /** The page's rows, in the order shown: the message, shortcuts, banners, then the shelves as their books come. */
    private val rows = ArrayList<Any>()
    /**
     * One shelf per entry type. shelf() keeps this map and rows in step, adding a shelf to both at
     * once.
     */
    private val shelves = LinkedHashMap<StoreEntryType, StoreRecyclerViewHorizontalWithTitleAdapterItem>()
    /**
     * These three rows are single instances kept for the fragment's life, so membership checks
     * such as editShortcut !in rows and rows.remove(message) find them.
     */
    private val message = MessageRow()
    private val editShortcut = SeeAllCategoryItem()
    private val personalize = PersonalizeRow()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An absent store_type argument falls back to HOME's value.
        storeType = StoreType.fromValue(arguments?.getInt("store_type") ?: StoreType.HOME.value)
        pageTag = storeType.name
        // Presenter choice: a presenter already set wins. Failing that, a category_type argument
        // gives a presenter over that one shelf. Otherwise the presenter loads the store type's
        // whole list of shelves.
        val presenter = tabPresenter ?: categoryShelf?.let { shelf ->
            // a category's page: that shelf of the category's books, paged by the presenter
            NewStoreTabPresenterImpl(
                this, BookType.fromString(arguments?.getString("book_type")), shelf.header?.title.orEmpty(), pageCache = shelf.pageCache ?: PageCache.ALL,
                uniqueHeaderEnabled = false, storeItemInitialDataModels = listOf(shelf)
            )
        } ?: NewStoreTabPresenterImpl(
            this,
            pageName = StringResources.getString(R.string.store_tab_label),
            storeItemInitialDataModels = storeType.storeItemInitialDataList
        )
        tabPresenter = presenter
        // Buy dialogs need the fragment before any of them can be shown.
        buyBookView.setFragment(this)
        val root = inflater.inflate(R.layout.fragment_recycler_view, container, false) as FrameLayout
        // The root is inflated without attaching, so it is given layout params that fill the
        // parent when it has none.
        root.layoutParams = root.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The page adapter gets the presenter so rows bound with it, such as PersonalizeRow, can
        // call back into it.
        listAdapter = BindableRecyclerViewAdapter(presenter)
        list = root.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
        // Set before any visible hint arrives, so setUserVisibleHint skips setupRecyclerView for
        // this page.
        isRecyclerSetup = true
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached on every new view and detached again in onDestroyView.
        tabPresenter?.attachView(this)
        // a page with its own list (the buffet's) loads in its setup
        if (binding == null && rows.isEmpty()) {
            // On a first view with no rows yet, the loading line is shown. The page then loads in
            // full, or, on a category page, asks for more of its one shelf.
            showPageLoading()
            val shelf = categoryShelf
            if (shelf == null) tabPresenter?.load() else tabPresenter?.loadMore(shelf.storeEntryType)
        } else if (binding == null) {
            // A recreated view finds rows kept from before, since the fragment outlived its old
            // view, so they are just handed to the new adapter.
            updateRows()
        }
    }

    override fun onDestroyView() {
        // Detaching before the view goes means later presenter callbacks no longer target this
        // view. The count timer is stopped with it.
        tabPresenter?.attachView(null)
        tabPresenter?.stopMainCountTimer()
        super.onDestroyView()
    }

    /** The rows in the page's order, whatever order they came in: message, shortcuts, banners, the shelves as the page lists them, the shortcuts' shelves. */
    /** A category page's shelf: the home's shelf of that type, of the category's list (its page cache and value). */
    private val categoryShelf: StoreItemInitialData?
        get() {
            // Null unless the arguments carry a category_type. A type missing from the HOME list
            // also gives null.
            val args = arguments ?: return null
            val type = args.getSerializable("category_type") as? StoreEntryType ?: return null
            val home = StoreType.HOME.storeItemInitialDataList.find { it.storeEntryType == type } ?: return null
            // Copies HOME's shelf of that type but swaps in the category's cache value (all when
            // absent) and the page cache from the arguments.
            return StoreItemInitialData(
                home.itemType, home.cacheCondition, type, home.header, args.getParcelable("cache_value") ?: CacheValue.getAll(),
                args.getSerializable("page_cache") as? PageCache
            )
        }

    private var list: RecyclerView? = null

    /** A row put over the first one shown stays in sight while the page is at its top. */
    private fun refreshRows() {
        // Read before updating. A null firstIndex, meaning no list or no row shown, counts as
        // being at the top. A first visible index of 0 keeps the page pinned to the top after a
        // message or shortcut row is inserted above it.
        val atTop = list?.firstIndex?.let { it <= 0 } ?: true
        updateRows()
        if (atTop) list?.scrollToPosition(0)
    }

    /**
     * Sort keys are: message 0; shortcuts with their edit and personalise rows 1; banners 2; mini
     * banners 3; a shelf 10 plus its index in the store type's list; a shelf not in that list 100;
     * anything else 200. sortedBy is stable, so rows with equal keys keep their order in rows. For
     * example, a campaign shelf absent from the list sorts after every listed shelf, in the order
     * it was added.
     */
    private fun updateRows() = listAdapter?.updateItems(rows.sortedBy { row ->
        when (row) {
            is MessageRow -> 0
            is ShortcutRow, is SeeAllCategoryItem, is PersonalizeRow -> 1
            is BannerRow -> 2
            is MiniBannerRow -> 3
            is StoreRecyclerViewHorizontalWithTitleAdapterItem ->
                storeType.storeItemInitialDataList.indexOfFirst { it.storeEntryType == row.type }.let { if (it < 0) 100 else 10 + it }
            else -> 200
        }
    }, null)

    /**
     * Returns the shelf for type. On first use it creates the shelf with its own adapter sharing
     * the page presenter and appends it to rows. Shortcut types get the shortcut list variant. The
     * title counts only when the shelf is created.
     */
    private fun shelf(type: StoreEntryType, title: String): StoreRecyclerViewHorizontalWithTitleAdapterItem =
        shelves.getOrPut(type) {
            val adapter = BindableRecyclerViewAdapter(tabPresenter)
            (if (type is StoreEntryType.Shortcut) StoreShortcutListRecyclerView(adapter, title, type)
            else StoreRecyclerViewHorizontalWithTitleAdapterItem(adapter, title, type = type)).also { rows.add(it) }
        }

    private fun titleOf(type: StoreEntryType) =
        storeType.storeItemInitialDataList.find { it.storeEntryType == type }?.header?.title ?: ""

    /**
     * The message row is removed and, for non-null text, put back at index 0, so rows holds at
     * most one copy. Null text just hides it.
     */
    private fun showPageMessage(text: String?) {
        message.text = text
        rows.remove(message)
        if (text != null) rows.add(0, message)
        refreshRows()
    }

    override fun showPageLoading() = showPageMessage(StringResources.getString(R.string.store_loading))

    override fun hideLoading() {
        // Clears the message only when it is the loading text, so an error message shown earlier
        // stays up.
        if (message.text == StringResources.getString(R.string.store_loading)) showPageMessage(null)
        buyBookView.hideLoading()
    }

    override fun setRefreshing(isRefreshing: Boolean) = Unit

    override fun onRefreshed() = Unit

    override fun closePage() {
        activity?.onBackPressed()
    }

    override fun showError(message: String) = showPageMessage(message)

    override fun showGeneralError() = showPageMessage(StringResources.getString(R.string.store_load_failed))

    override fun showNoInternet() = showPageMessage(StringResources.getString(R.string.store_load_failed))

    /**
     * Passes -1 as the shelf position.
     */
    override fun showNetworkError(type: StoreEntryType) = showLoadBookFailed(type, -1)

    override fun showBooks(type: StoreEntryType, books: List<Book2>, hasMoreData: Boolean, replace: Boolean, scrollToStart: Boolean, position: Int) {
        // Runs first so the loading line goes as soon as any shelf receives books.
        hideLoading()
        val row = shelf(type, titleOf(type))
        val cells = books.map { book ->
            StoreBookCellViewModel(book, false, false, false, ObservableInt(book.quotaMaxOrderSuccess), ObservableInt(book.quotaUsedOrderSuccess), pageTag)
                .also { it.storeEntryType = type }
        }
        // With replace, the shelf's cells are swapped out; otherwise the new cells are appended
        // after the adapter's current items.
        row.updateItems(if (replace) cells else row.adapter.items + cells)
        refreshRows()
    }

    override fun showLoadBookFailed(type: StoreEntryType, position: Int) {
        // Before any shelf exists, a failure takes over the page message. Once shelves are shown,
        // it is only a toast.
        if (shelves.isEmpty()) return showGeneralError()
        Toast.makeText(context, StringResources.getString(R.string.store_load_failed), Toast.LENGTH_SHORT).show()
    }

    override fun showPromotionBooks(cells: List<StoreBookCellViewModel>, hasMoreData: Boolean, replace: Boolean) {
        val row = shelf(StoreEntryType.Promotion, titleOf(StoreEntryType.Promotion))
        row.updateItems(if (replace) cells else row.adapter.items + cells)
        refreshRows()
    }

    override fun showBookPromotions(type: StoreEntryType, promotions: HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>) {
        // Only cells already in that shelf get a price, and a book with no entry in the map keeps
        // its price. Promotions for a shelf not yet made are dropped.
        shelves[type]?.adapter?.items?.filterIsInstance<StoreBookCellViewModel>()?.forEach { cell ->
            val promotion = promotions[cell.getBookId()] ?: return@forEach
            cell.setPrice(cell.book.priceBaht, promotion.promotionPriceBaht)
        }
    }

    override fun showSuggestItems(topPaid: SuggestItem?, hallOfFame: SuggestItem?, recommend: SuggestItem?, translatedNovel: SuggestItem?) = Unit

    override fun showCampaigns(campaigns: List<Campaign>, remainTime: ObservableHolder<Long>?) {
        campaigns.forEach { campaign ->
            val type = StoreEntryType.CampaignPromotion(campaign.campaignId ?: -1)
            // Created here with the campaign's own title; otherwise showBooks would name it from
            // the store type's list through titleOf.
            shelf(type, campaign.title.orEmpty())
            // With replace, a repeated call shows the campaign's current books rather than adding
            // to them.
            showBooks(type, campaign.campaignBookPromotionList, false, replace = true)
        }
    }

    override fun showShortcuts(shortcuts: List<ShortcutViewModel>) {
        rows.removeAll { it is ShortcutRow }
        // The shortcut row goes right after the message, or at index 0 when there is no message
        // (indexOf gives -1). The sort in refreshRows places it in any case.
        if (shortcuts.isNotEmpty()) rows.add(rows.indexOf(message) + 1, ShortcutRow(shortcuts))
        // The edit and personalise rows are added once and never removed here.
        if (editShortcut !in rows) rows.add(editShortcut)
        if (personalize !in rows) rows.add(personalize)
        // the shelves of shortcuts the user took off go too
        shelves.keys.filterIsInstance<StoreEntryType.Shortcut>().forEach { type -> shelves.remove(type)?.let { rows.remove(it) } }
        // each shortcut's newest books (showShortcutCaches, which comes first): a shelf under the shortcut's name
        shortcutCaches.forEach { cache ->
            val id = cache.id ?: return@forEach
            val type = StoreEntryType.Shortcut(id)
            // Any old shelf of this type is dropped first, so the shelf is made again under the
            // shortcut's current title (shelf() sets the title only on creation).
            shelves.remove(type)?.let { rows.remove(it) }
            shelf(type, shortcuts.find { it.categoryId == id }?.title.orEmpty())
            showBooks(type, cache.cacheBookList, false, replace = true)
        }
        refreshRows()
    }

    /**
     * Set by showShortcutCaches and read only in showShortcuts, so caches must arrive before the
     * shortcuts for their shelves to appear.
     */
    private var shortcutCaches: List<ShortcutCache> = emptyList()

    override fun showShortcutCaches(caches: List<ShortcutCache>) {
        shortcutCaches = caches
    }

    /**
     * Like showShortcuts with an empty list, except that shortcut shelves are left as they are.
     */
    override fun showEmptyShortcut() {
        rows.removeAll { it is ShortcutRow }
        if (editShortcut !in rows) rows.add(editShortcut)
        if (personalize !in rows) rows.add(personalize)
        refreshRows()
    }

    override fun showBanners(banners: List<BannerViewModel>) {
        rows.removeAll { it is BannerRow }
        // Banners go just before the first shelf, or at the end when there is no shelf yet.
        rows.add(rows.indexOfFirst { it is StoreRecyclerViewHorizontalWithTitleAdapterItem }.takeIf { it >= 0 } ?: rows.size, BannerRow(banners))
        refreshRows()
    }

    /** The page's mini banners: a row of them under the banners. */
    override fun showMiniBanners(miniBanners: List<MiniBannerViewModel>) {
        rows.removeAll { it is MiniBannerRow }
        // Mini banner items are bound with this fragment as their presenter, so taps reach
        // onClickMiniBanner. An empty list leaves no row at all.
        if (miniBanners.isNotEmpty()) rows.add(MiniBannerRow(BindableRecyclerViewAdapter(miniBanners.map { it.toStoreMiniBannerItem() }, this)))
        refreshRows()
    }

    /** A mini banner opens the book it names; one of another action opens nothing here. */
    override fun onClickMiniBanner(item: StoreMiniBannerItem) {
        (item.action as? NotificationActionData.ActionType.GoToBook)?.let { openBook(it.bookId, false) }
    }

    override fun showBannerLoading() = Unit

    override fun showBannerError() = Unit

    override fun showPickedComments(comments: List<PickedCommentItemViewModel>, hasMore: Boolean, replace: Boolean) = Unit

    override fun showPickedCommentLoading() = Unit

    override fun showPickedCommentError() = Unit

    override fun showIgnoreBookDialog(cell: IgnorableBookCellViewModel, position: Int, source: IgnorableBookCellViewModel) = Unit

    override fun openBook(bookId: Int, isTranslatedNovelSelected: Boolean) {
        navigateToBookDetail(BookDetailInitialData(bookId))
    }

    /**
     * Only the book id and the translated-novel flag are passed on; cacheData is not used.
     */
    override fun openBookFromCell(cell: StoreBookCellViewModel, cacheData: CacheData, isTranslatedNovelSelected: Boolean) =
        openBook(cell.getBookId(), isTranslatedNovelSelected)

    override fun onPickedCommentBookOpened() = Unit

    override fun openPickedComment(item: PickedCommentItemViewModel) = Unit

    override fun openCategoryPage(cacheValue: CacheValue, pageCache: PageCache, title: String, categoryId: String?) = Unit

    /** A shelf's see-all: its list as a category's page. */
    override fun openSeeAll(
        cacheValue: CacheValue, pageCache: PageCache, title: String, condition: ConditionType, isTranslatedNovelSelected: Boolean,
        seeAllType: SeeAllPageType, contentType: BookType, campaignId: Int
    ) = StoreNavigator.openCachedPage(this, title, cacheValue, pageCache)

    override fun onTrackedSeeAllClicked() = Unit

    override fun openCampaign(campaignId: Int, title: String?) = Unit

    override fun openAllCategory(categoryGroupId: CategoryGroupId, campaignId: Int) = Unit

    /** The shortcut settings, over the page (it starts from the shortcuts the presenter kept). */
    override fun openEditShortcut(categoryGroupId: CategoryGroupId) =
        SettingShortcutDialog.newInstance(categoryGroupId.id).show(childFragmentManager, "setting_shortcut")

    /** Saved shortcuts: the page shows them (and their shelves) again. */
    override fun onShortcutsSaved() {
        // Asks the presenter to load the personalised shortcuts again.
        tabPresenter?.loadPersonalizeShortcut()
    }

    /** The personalise dialog, over the page: the page's sub category groups to pick from. */
    override fun openEditPersonalize(categoryGroupId: CategoryGroupId, subCategoryGroupIds: ArrayList<SubCategoryGroupId>) =
        PersonalizeDialogFragment.newInstance(subCategoryGroupIds).show(childFragmentManager, "personalize")

    override fun openTranslatedNovel(conditionId: Int, condition: String, categoryGroupId: Int) = Unit

    override fun openAudioBook() = Unit

    override fun openBuffet() = Unit

    override fun goToPage(page: String?, value: String?) = Unit

    override fun onAddToWishListResult(label: String) = Unit

    /** A line over the rows: loading, or why the page could not be had (the buffet page's too). */
    class MessageRow : IBaseAdapterItemWithDiffCallback, BindableItem {
        /**
         * Set by showPageMessage. A null text is normally taken out of rows rather than shown.
         */
        var text: String? = null

        override fun getLayoutId() = R.layout.store_row_text

        override fun bind(view: View) {
            view.findViewById<TextView>(R.id.storeRowTitle)?.text = text
        }

        /**
         * Matched by identity only, and its contents are never equal, so each update rebinds the
         * row and picks up changed text.
         */
        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = false
    }

    /** The page's Personalise button: it opens the personalise dialog (the presenter's onClickEditPersonalize). */
    private class PersonalizeRow : IBaseAdapterItemWithDiffCallback, BindableItem {
        override fun getLayoutId() = R.layout.store_personalize_main_item

        override fun bind(view: View) = Unit

        /**
         * This two-argument bind is the one that receives the presenter. The click is forwarded
         * only when the presenter is an INewStoreTabPresenter.
         */
        override fun bind(view: View, presenter: Any?) {
            view.findViewById<View>(R.id.editPersonalizeButton)?.setOnClickListener { (presenter as? INewStoreTabPresenter)?.onClickEditPersonalize() }
        }

        /**
         * Any two personalise rows count as the same item with the same content, so the diff never
         * rebinds it.
         */
        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is PersonalizeRow

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = true
    }

    /** The user's shortcuts: each one's short name in its colour. */
    private class ShortcutRow(val shortcuts: List<ShortcutViewModel>) : IBaseAdapterItemWithDiffCallback, BindableItem {
        override fun getLayoutId() = R.layout.store_row_text

        override fun bind(view: View) {
            // each name in its colour
            val text = SpannableStringBuilder()
            // Names are joined with a spaced middle dot, each spanned in the colour that
            // shortcutColor gives for the shortcut's colour value.
            shortcuts.forEachIndexed { i, shortcut ->
                if (i > 0) text.append("  ·  ")
                text.append(shortcut.title, ForegroundColorSpan(shortcutColor(shortcut.color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.findViewById<TextView>(R.id.storeRowTitle)?.text = text
        }

        /**
         * Only one shortcut row is in rows at a time, so any two match as the same item. Contents
         * always differ, so a new list always redraws.
         */
        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is ShortcutRow

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = false
    }

    /** The page's mini banners, side by side. */
    private class MiniBannerRow(val adapter: BindableRecyclerViewAdapter) : IBaseAdapterItemWithDiffCallback, BindableItem {
        override fun getLayoutId() = R.layout.nested_list_adapter_item

        override fun bind(view: View) {
            (view as RecyclerView).layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            view.adapter = adapter
        }

        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is MiniBannerRow

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = false
    }

    /** The page's banners: the page and value each one opens. */
    private class BannerRow(val banners: List<BannerViewModel>) : IBaseAdapterItemWithDiffCallback, BindableItem {
        override fun getLayoutId() = R.layout.store_row_text

        override fun bind(view: View) {
            // Shows each banner's value, empty for null, separated by bars.
            view.findViewById<TextView>(R.id.storeRowTitle)?.text = banners.joinToString("  |  ") { it.value.orEmpty() }
        }

        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BannerRow

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = false
    }

    companion object {
        /**
         * Sets only store_type, so onCreateView builds the full presenter for that store type.
         */
        fun newInstance(storeType: StoreType) = NewStoreTotalTabFragment().apply {
            arguments = Bundle().apply { putInt("store_type", storeType.value) }
        }

        /** A page of a category's pager: its books of one of the store's shelves (type). */
        fun newCategoryPage(type: StoreEntryType, cacheValue: CacheValue, pageCache: PageCache, bookType: BookType) = NewStoreTotalTabFragment().apply {
            // These keys are the ones categoryShelf and onCreateView read back; a category_type
            // makes the page a one-shelf category page.
            arguments = Bundle().apply {
                putSerializable("category_type", type)
                putParcelable("cache_value", cacheValue)
                putSerializable("page_cache", pageCache)
                putString("book_type", bookType.data)
            }
        }
    }
}
