/*
 * Drives a store tab page: it builds per-shelf paging state from the StoreItemInitialData list,
 * loads the page's shelves, shortcuts, banners, campaigns and picked comments, and pushes each
 * result to NewStoreTabView. In init every cache-backed shelf gets a CacheData entry, and one
 * PageState holds the per-condition versions sent with requests. Results then flow through
 * handleMultipleCacheResult, updateHeaderCacheBook and updateCacheBook, which redraw a shelf when
 * its version differs from the stored one. Book lists from any source pass through
 * collectPromotionBooks, which buffers promotion book ids in promotionBookLists until
 * checkBookPromotion sends them. Buying, coming-soon and gift-code actions are forwarded to three
 * delegates, and a shared one-second countdown value feeds the promotion and campaign cells.
 */
package com.belroto.meb.store.mainstore.presenter

import android.widget.CheckBox
import android.widget.EditText
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CacheBookList
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.Campaign
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.UserGetYouMayAlsoLike
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.mapUserGetFeatureCampaignResponseToCampaignItem
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.dataaccess.webservice.store.model.banner.AppPageEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.BannerInitialData
import com.belroto.meb.dataaccess.webservice.store.model.banner.BannerValueEnum
import com.belroto.meb.dataaccess.webservice.store.model.cache.ConditionCacheWithVersionModel
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCachePromotionFail
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.store.mainstore.adapteritem.StoreShortcutListRecyclerView
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookComingsoonPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.StoreBookComingsoonPresenterDelegate
import com.belroto.meb.store.mainstore.buffet.GiftCodeDialogPresenter
import com.belroto.meb.store.mainstore.buffet.GiftCodeDialogPresenterDelegate
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppContainer
import unnamed.AppLogger
import unnamed.BannerPage
import unnamed.BannerViewModel
import unnamed.Book2
import unnamed.BookAdapterItem
import unnamed.BookType
import unnamed.BuyBookView
import unnamed.CacheBookEmpty
import unnamed.CacheBookFail
import unnamed.CacheBookLoadFail
import unnamed.CacheData
import unnamed.CampaignItemViewModel
import unnamed.CategoryGroupId
import unnamed.ComingSoonView
import unnamed.CommentApi
import unnamed.ConditionType
import unnamed.DateTimeUtils
import unnamed.DownloadOptions
import unnamed.FeatureCampaign
import unnamed.GiftCodeViewModel
import unnamed.IgnorableBookCellViewModel
import unnamed.IoScope
import unnamed.MenuHitType
import unnamed.MiniBannerViewModel
import unnamed.MultipleCacheEmptyData
import unnamed.MultipleCacheFail
import unnamed.MultipleCacheInvalidData
import unnamed.MultipleCacheInvalidToken
import unnamed.MultipleCacheMessage
import unnamed.MultipleCacheParseError
import unnamed.MultipleCacheServerError
import unnamed.NewStoreTabView
import unnamed.ObservableHolder
import unnamed.PageCache
import unnamed.PageCounter
import unnamed.PageDirection
import unnamed.PageState
import unnamed.PickedComment
import unnamed.PickedCommentCallback
import unnamed.PickedCommentItemViewModel
import unnamed.PriceButton
import unnamed.PromotionBookList
import unnamed.CacheSortKeys
import unnamed.SeeAllCategoryItem
import unnamed.SeeAllPageType
import unnamed.StoreBookCellViewModel
import unnamed.StoreEntryType
import unnamed.StoreGroupBookCellViewModel
import unnamed.StoreItemInitialData
import unnamed.StoreItemType
import unnamed.StoreSession
import unnamed.StringResources
import unnamed.BookSubscription
import unnamed.SuggestButtonViewModel
import unnamed.SuggestItem
import unnamed.TapToRetryViewModel
import unnamed.UiScope
import unnamed.WishListViewModel
import unnamed.launchTask
import unnamed.toBannerModels
import unnamed.toMiniBannerModels
import unnamed.toPickedCommentItem
import unnamed.toPromotionCellViewModels
import unnamed.toShortcutViewModels

/**
 * campaignId selects the mode. A value above zero loads a single feature campaign and routes shelf
 * paging through campaign requests, while the default -1 uses the combined multiple request plus
 * banners. For example, campaignId 0 takes the multiple-request path in load, but
 * hideShowCartButton (campaignId < 0) is false, so no banners are requested. pageCache is the
 * default for shelves and menu hits, while multiplePageCache goes into PageState for the combined
 * request.
 */
open class NewStoreTabPresenterImpl(
    view: NewStoreTabView?,
    private val contentType: BookType = BookType.BOOK,
    private val pageName: String = "",
    val categoryGroupId: CategoryGroupId = CategoryGroupId.fromId(),
    private val pageCache: PageCache = PageCache.ALL,
    private val multiplePageCache: PageCache = PageCache.ALL,
    private val bannerInitialData: BannerInitialData = BannerInitialData(AppPageEnum.CATEGORY_GROUP, BannerValueEnum.ALL),
    private val uniqueHeaderEnabled: Boolean = true,
    val storeItemInitialDataModels: List<StoreItemInitialData> = emptyList(),
    val campaignId: Int = -1
) : INewStoreTabPresenter, IStoreBookComingsoonPresenter,
    IBuyBookPresenter,
    GiftCodeDialogPresenter {

    // region presenter delegate
    private val comingSoonPresenter = StoreBookComingsoonPresenterDelegate()
    /**
     * Built with the constructor view, which is later replaced through attachBuyBookView.
     * NewStoreTabView must therefore also be a BuyBookView and a ComingSoonView, since the same
     * object is passed to both.
     */
    private val buyBookPresenter = BuyBookPresenter(view)
    private val giftCodePresenter = GiftCodeDialogPresenterDelegate()
    // endregion

    // region Fields
    var presenterView: NewStoreTabView? = view
        private set
    /**
     * Last non-null shortcut id seen by handleMultipleCacheResult. When an incoming id differs
     * from this, all cache state is reset and the shelves are redrawn from scratch.
     */
    private var biweeklyRevolutionId: Int? = null
    /**
     * Read only through the open isTranslatedNovelSelected, which is passed to every book-opening
     * and see-all call. Nothing in this class sets it to true.
     */
    private var translatedNovelSelected = false
    /**
     * Null means no countdown is running. Each place that shows promotion or campaign cells checks
     * this first and calls startMainCountTimer, then passes the holder to the view models so they
     * can tick together.
     */
    private var mebRemainTimeObservableField: ObservableHolder<Long>? = null
    /**
     * The single ticking coroutine. startMainCountTimer creates it only while it is null, and
     * stopMainCountTimer cancels it and sets it back to null.
     */
    private var countTimerJob: Job? = null
    /**
     * The four suggest items are always passed together, in this order, to showSuggestItems.
     * promotionBookDeal1 comes from the PAID header, promotionBookDeal2 from HALLOFFAME, newEntry
     * from RECOMMEND, and topPaid from the translated novel books callback.
     */
    private var promotionBookDeal1: SuggestItem? = null
    private var promotionBookDeal2: SuggestItem? = null
    private var newEntry: SuggestItem? = null
    /**
     * Once set, loadMultipleRequest stops asking for the translated novel shelf, because its flag
     * requires topPaid == null.
     */
    private var topPaid: SuggestItem? = null
    /**
     * Filled in init with one condition model for every cache-backed shelf, not only translated
     * novels. The subCacheCondition is used when present. PageState is built from this list.
     */
    private var translatedNovelCacheConditions: List<ConditionCacheWithVersionModel> = emptyList()
    /**
     * Ids collected in init from RECOMMENT_BOOK items whose condition is TRANSLATED_NOVEL. They
     * are sent with each multiple request.
     */
    private var listOfRecommendTranslatedNovel: List<Int> = emptyList()
    /**
     * Paging state for each shelf outside the shortcuts. Init fills it, and handleCampaigns
     * appends one entry per campaign each time it runs. Lookups use find, so when two entries
     * match, the first one wins.
     */
    val cacheDataMutableList: MutableList<CacheData> = ArrayList()
    /**
     * Cache value used for every see-all page opened from the menu hit row. When several MENU_HIT
     * items are configured, the last one in storeItemInitialDataModels wins.
     */
    private var menuHitCacheValue: CacheValue = CacheValue.getAll()
    /**
     * Assigned once at the end of init. Code reads it through getPageState so that subclasses can
     * substitute their own state.
     */
    private val pageState: PageState
    // endregion

    init {
        // Three buffers are filled in one pass and copied into the fields only after the loop, so
        // the fields stay immutable lists.
        val unknownCacheConditionModelsToBeConverted = ArrayList<ConditionCacheWithVersionModel>()
        val cacheBookTypeToBeProcessed = ArrayList<CacheData>()
        val recommendTranslatedNovelIdToBeProcessed = ArrayList<Int>()
        for (storeItemInitialDataModel in storeItemInitialDataModels) {
            // This branch must come first: a RECOMMENT_BOOK item would otherwise also match the
            // cache-backed branch below. A translated-novel recommendation contributes only its id
            // and gets no CacheData entry.
            if (storeItemInitialDataModel.itemType == StoreItemType.RECOMMENT_BOOK
                && storeItemInitialDataModel.cacheCondition == ConditionType.TRANSLATED_NOVEL
            ) {
                storeItemInitialDataModel.cacheCondition.id?.let {
                    recommendTranslatedNovelIdToBeProcessed.add(it.toInt())
                }
            } else if (storeItemInitialDataModel.itemType == StoreItemType.BOOK
                || storeItemInitialDataModel.itemType == StoreItemType.RECOMMENT_BOOK
                || storeItemInitialDataModel.itemType == StoreItemType.SERIES_BOOK
                || storeItemInitialDataModel.itemType == StoreItemType.PROMOTION_BOOK
                || storeItemInitialDataModel.itemType == StoreItemType.CAMPAIGN
            ) {
                // The version model uses subCacheCondition when one is set, but the CacheData
                // below still keys on the item's cacheCondition. A shelf's lookup condition and
                // its versioned condition can therefore differ.
                val cacheCond = if (storeItemInitialDataModel.subCacheCondition == null) {
                    storeItemInitialDataModel.cacheCondition.data
                } else {
                    storeItemInitialDataModel.subCacheCondition.data
                }
                unknownCacheConditionModelsToBeConverted.add(ConditionCacheWithVersionModel(cacheCond))
                // An item-level pageCache overrides the constructor default for that shelf only.
                val cacheId = storeItemInitialDataModel.pageCache ?: pageCache
                val cacheValue = storeItemInitialDataModel.cacheValue
                val cacheCondition = storeItemInitialDataModel.cacheCondition
                val cacheData = CacheData(
                    pageCache = cacheId,
                    cacheCondition = cacheCondition,
                    cacheValue = cacheValue,
                    contentType = contentType,
                    storeEntryType = storeItemInitialDataModel.storeEntryType
                )

                cacheBookTypeToBeProcessed.add(cacheData)
            }
            // This is a separate if, not part of the chain above, so a MENU_HIT item is checked no
            // matter which branch ran.
            if (storeItemInitialDataModel.itemType == StoreItemType.MENU_HIT) {
                menuHitCacheValue = storeItemInitialDataModel.cacheValue
            }
        }
        this.translatedNovelCacheConditions = unknownCacheConditionModelsToBeConverted.toList()
        this.cacheDataMutableList.addAll(cacheBookTypeToBeProcessed.toList())
        this.listOfRecommendTranslatedNovel = recommendTranslatedNovelIdToBeProcessed.toList()

        // PageState receives multiplePageCache rather than pageCache. The combined request and
        // createSuggestItem both use this value.
        pageState = PageState(
            multiplePageCache,
            this.translatedNovelCacheConditions,
            contentType
        )
    }

    /**
     * Page counter for the picked comments list. It is lazily created and reset by reset().
     */
    val pickedCommentPaging: PageCounter by lazy { PageCounter() }
    /**
     * Replaced on each multiple-cache result. onClickEditPersonalize hands a copy of it to the
     * editor.
     */
    private val subCategoryGroupIds: MutableList<SubCategoryGroupId> = ArrayList()
    /**
     * The current shortcut list, saved through personalizeManager before the edit-shortcut page
     * opens.
     */
    private val categoryShortcuts: MutableList<CategoryShortcut> = ArrayList()
    /**
     * Shortcut shelves keep their paging here, apart from cacheDataMutableList. findCacheData
     * looks them up by comparing cacheValue to the shortcut id as a string, and resetCacheData
     * does not touch them.
     */
    private val shortcutCacheDataList: MutableList<CacheData> = ArrayList()
    /**
     * Buffer of promotion book ids per shelf. collectPromotionBooks appends to it. Callers copy it
     * into checkBookPromotion and then usually clear it, so ids that are collected but not flushed
     * ride along with the next check.
     */
    private val promotionBookLists: MutableList<PromotionBookList> = ArrayList()
    /**
     * True only when campaignId is negative. It gates banner loading both in load and inside
     * loadBanner itself.
     */
    private val hideShowCartButton: Boolean = campaignId < 0

    /**
     * The buy-book delegate is given the view before presenterView is swapped, and the coming-soon
     * delegate after. All three end up holding the same object, and a null view turns every later
     * view call into a no-op.
     */
    override fun attachView(view: NewStoreTabView?) {
        attachBuyBookView(view)
        this.presenterView = view
        attachComingSoonView(view)
    }

    /**
     * Decision table: fromCache = true reads the cached multiple book and ignores
     * loadPickedComments. With fromCache = false and campaignId 12, only the campaign page loads.
     * With fromCache = false, campaignId -1 and loadPickedComments = true, the multiple request
     * (with header when uniqueHeaderEnabled), banners and picked comments all start.
     */
    override fun load(fromCache: Boolean, loadPickedComments: Boolean) {
        if (fromCache.not()) {
            if (campaignId > 0) {
                loadCampaignFirstPage()
            } else {
                loadMultipleRequest(includeHeader = uniqueHeaderEnabled)
                if (hideShowCartButton) {
                    loadBanner()
                }
                if (loadPickedComments) {
                    loadPickedComments()
                }
            }
        } else {
            loadCacheMultipleBook()
        }
    }

    fun loadCampaignFirstPage() {
        // Runs on the IO scope; the success path hops to the UI scope before touching the view,
        // and so do the failure branches.
        launchTask(IoScope) {
            // The campaign is requested for this tab's category group. The response carries both
            // the shortcut row and the campaign's books.
            AppContainer.storeManager().getFeatureCampaign(campaignId, categoryGroupId.id)
                .onFail { error ->
                    launchTask(UiScope) {
                    // A missing or expired campaign closes the page instead of showing an error.
                    // The other failure kinds map to either a general error or a prefixed message.
                    if (error == FeatureCampaign.Fail.CampaignNotFound || error == FeatureCampaign.Fail.CampaignExpired) {
                        presenterView?.closePage()
                    } else if (error == FeatureCampaign.Fail.InvalidCampaignId) {
                        presenterView?.showError("campaign: invalid campaign id")
                    } else if (error == FeatureCampaign.Fail.InvalidCategoryGroupId) {
                        presenterView?.showError("campaign: invalid category group id")
                    } else if (error == FeatureCampaign.Fail.EmptyBook) {
                        presenterView?.showError("")
                    } else if (error == FeatureCampaign.Fail.ServerError) {
                        presenterView?.showGeneralError()
                    } else if (error == FeatureCampaign.Fail.InvalidResponse) {
                        presenterView?.showGeneralError()
                    } else if (error is FeatureCampaign.Fail.Message) {
                        presenterView?.showError("campaign : " + error.message)
                    } else if (error is FeatureCampaign.Fail.NetworkFail) {
                        presenterView?.showError("")
                    } else if (error is FeatureCampaign.Fail.GsonError) {
                        presenterView?.showError("campaign: gson error")
                    }
                    }
                }
                .onSuccess { response ->
                    launchTask(UiScope) {
                        // Shortcuts are forwarded only when the list has entries, so
                        // loadShortcutsResult, and with it showEmptyShortcut, is not reached from
                        // here for an empty list.
                        if (!response.shortcutList.isNullOrEmpty()) {
                            loadShortcutsResult(
                                response.shortcutList ?: emptyList(),
                                response.shortcutCacheList ?: emptyList()
                            )
                        }
                        // The response is mapped to one Campaign carrying this campaignId.
                        // handleCampaigns' filter keeps it because the ids match.
                        handleCampaigns(listOf(response.mapUserGetFeatureCampaignResponseToCampaignItem(campaignId)))
                    }
                }
        }
    }

    /**
     * The combined request takes content type, page cache and condition versions from PageState.
     * Its callbacks arrive in roughly this order: multiple-cache success (shelves, then
     * campaigns), multiple-cache failure, shortcut success, shortcut failure, translated novel
     * books, an empty handler, and store errors.
     */
    fun loadMultipleRequest(shortcutId: Int? = null, includeHeader: Boolean = false) {
        val storeManager = AppContainer.storeManager()
        // the translated novel shelf is only requested until its suggest item is built
        val loadTranslatedNovel = topPaid == null && listOfRecommendTranslatedNovel.isNotEmpty()
        storeManager.loadMultipleRequest(
            getPageState().contentType,
            getPageState().pageCache,
            getPageState().conditions,
            categoryGroupId.id,
            categoryGroupId.id,
            includeHeader,
            listOfRecommendTranslatedNovel,
            loadTranslatedNovel,
            { _, cacheList, subCategoryGroupIdList, newShortcutId, campaigns ->
                handleMultipleCacheResult(newShortcutId, subCategoryGroupIdList, cacheList)
                // Campaigns are handled after the cache shelves, so their CacheData entries are
                // appended behind the ones built in init.
                handleCampaigns(campaigns)
            },
            { error -> handleLoadCacheMultipleBookFail(error) },
            { shortCutList, shortCutCacheList, _ -> loadShortcutsResult(shortCutList, shortCutCacheList) },
            { _, errorDescription, _ -> presenterView?.showError("short_cut: $errorDescription") },
            { books ->
                if (categoryGroupId == CategoryGroupId.TRANSLATED_NOVEL) {
                    // Built only on the translated novel tab. Missing books leave blank images:
                    // with two books, the third path becomes "".
                    topPaid = SuggestItem(
                        StringResources.getString(R.string.store_translated_novel_menu_hit),
                        books.getOrNull(0)?.fullThumbnailPathBaseOnScreenResolution ?: "",
                        books.getOrNull(1)?.fullThumbnailPathBaseOnScreenResolution ?: "",
                        books.getOrNull(2)?.fullThumbnailPathBaseOnScreenResolution ?: "",
                        PageCache.NEW_ENTRY,
                        ConditionType.TRANSLATED_NOVEL
                    )
                    // All four suggest items are resent so the view redraws the row with topPaid
                    // included.
                    presenterView?.showSuggestItems(promotionBookDeal1, promotionBookDeal2, newEntry, topPaid)
                }
            },
            { },
            { errorMessages, _ -> presenterView?.showError("store: $errorMessages") },
            campaignId
        )
    }

    /**
     * Marks the cache request as in progress before reading cached shelves. Success goes through
     * the same handleMultipleCacheResult as the network path. Of the failures, only an invalid
     * token reaches the view; any other failure leaves the view untouched.
     */
    fun loadCacheMultipleBook(shortcutId: Int? = null) {
        getPageState().setCacheRequesting(true)
        AppContainer.storeManager().loadCacheMultipleBook(
            getPageState().contentType,
            getPageState().pageCache,
            getPageState().conditions,
            shortcutId,
            { _, cacheList, subCategoryGroupIdList, newShortcutId ->
                handleMultipleCacheResult(newShortcutId, subCategoryGroupIdList, cacheList)
            },
            { error ->
                if (error == MultipleCacheInvalidToken) {
                    presenterView?.closePage()
                }
            }
        )
    }

    /**
     * Rebuilds the shortcut row from scratch. Both the shortcut list and their CacheData entries
     * are replaced, so paging for earlier shortcuts is discarded.
     */
    fun loadShortcutsResult(
        shortCutList: List<CategoryShortcut>,
        shortCutCacheList: List<ShortcutCache>
    ) {
        categoryShortcuts.clear()
        categoryShortcuts.addAll(shortCutList)
        shortcutCacheDataList.clear()
        for (shortcutCache in shortCutCacheList) {
            // Each shortcut shelf pages by CATEGORY_ID, with the shortcut id as a string for its
            // cache value. findCacheData later relies on that string. A null id yields an empty
            // cache value.
            val cacheData = CacheData(
                pageCache = PageCache.CATEGORY_ID,
                cacheCondition = shortcutCache.cacheCondition,
                cacheValue = CacheValue.create(shortcutCache.id?.toString() ?: ""),
                contentType = contentType,
                campaignId = campaignId
            )
            // Called without arguments, so the entry starts in its updated state before any
            // paging.
            cacheData.update()
            // A promotion check is sent per shortcut, right after its books are collected. Each
            // check carries that shortcut's ids plus anything still buffered from earlier. A null
            // shortcut id is reported as Shortcut(-1).
            collectPromotionBooks(StoreEntryType.Shortcut(shortcutCache.id ?: -1), shortcutCache.cacheBookList)
            checkBookPromotion(promotionBookLists.toList())
            promotionBookLists.clear()
            shortcutCacheDataList.add(cacheData)
        }
        // An empty list still goes on to show (empty) caches and shortcuts after the empty-state
        // call.
        if (shortCutList.isEmpty()) {
            presenterView?.showEmptyShortcut()
        }
        presenterView?.showShortcutCaches(shortCutCacheList)
        presenterView?.showShortcuts(shortCutList.toShortcutViewModels())
    }

    /**
     * The request runs on the IO scope, and results are applied on the UI scope. Failures are
     * ignored, leaving the cells without promotion data.
     */
    fun checkBookPromotion(list: List<PromotionBookList>) {
        launchTask(IoScope) {
            AppContainer.storeManager().checkBookPromotion(list)
                .onSuccess { userGetUserCheckPromotionResponses ->
                    launchTask(UiScope) {
                        for (item in userGetUserCheckPromotionResponses) {
                            // Each response item becomes a bookId-to-promotion map for its shelf
                            // type. Promotions without a bookId are dropped, and if a bookId
                            // repeats, the later promotion overwrites the earlier one.
                            val promotionListAsMap = HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>()
                            for (promotion in item.promotionList) {
                                promotion.bookId?.let {
                                    promotionListAsMap[it.toInt()] = promotion
                                }
                            }
                            presenterView?.showBookPromotions(item.type, promotionListAsMap)
                        }
                    }
                }
                .onFail { }
        }
    }

    /**
     * Pages the promotion shelf, using the first CacheData whose condition data equals PROMOTION.
     * Without such an entry nothing is requested.
     */
    open fun loadPromotionNextPage() {
        val cacheData = cacheDataMutableList.find { campaignBook ->
            campaignBook.cacheCondition.data == ConditionType.PROMOTION.data
        } ?: return
        // Only the comics and fiction tabs pass the user's personalized category ids, as strings.
        // Other tabs pass an empty list.
        val categoryIds = when (categoryGroupId) {
            CategoryGroupId.COMICS -> AppContainer.personalizeManager().comicsCategoryIds.map { it.toString() }
            CategoryGroupId.FICTION -> AppContainer.personalizeManager().fictionCategoryIds.map { it.toString() }
            else -> emptyList()
        }
        // A shelf built on PageCache.ALL pages through PROMOTION. Any other page cache pages
        // through CATEGORY_GROUP.
        AppContainer.storeManager().getCachePromotion(
            if (cacheData.pageCache == PageCache.ALL) {
                PageCache.PROMOTION
            } else {
                PageCache.CATEGORY_GROUP
            },
            CacheSortKeys(
                resultPerPage = cacheData.resultPerPage,
                firstSortKey = cacheData.firstSortKey,
                lastSortKey = cacheData.lastSortKey
            ),
            categoryIds,
            resultPerPage = cacheData.resultPerPage,
            page = cacheData.page,
            categoryGroupId = cacheData.cacheValue.data.toIntOrNull() ?: categoryGroupId.id,
            contentType = contentType,
            onFail = { error ->
                cacheData.onLoadFailed()
                if (error == UserGetCachePromotionFail.BookEmpty) {
                    // An empty result shows an empty shelf with no more pages. No internet shows
                    // the offline state. Other failures only mark the load as failed.
                    presenterView?.showPromotionBooks(emptyList(), false)
                } else if (error == UserGetCachePromotionFail.InternetFail) {
                    presenterView?.showNoInternet()
                }
            },
            onSuccess = { list, firstSortKey, lastSortKey, _ ->
                if (mebRemainTimeObservableField == null) {
                    // New sort keys from the response are stored so the next page continues after
                    // them. hasMoreData decides whether the shelf keeps its load-more cell.
                    startMainCountTimer()
                }
                cacheData.update(hasMoreData(list, cacheData.resultPerPage), firstSortKey, lastSortKey)
                presenterView?.showPromotionBooks(
                    list.toPromotionCellViewModels(
                        mebRemainTimeObservableField,
                        isTranslatedNovelSelected = isTranslatedNovelSelected()
                    ),
                    cacheData.hasMoreData
                )
            }
        )
    }

    /**
     * Pages the you-may-also-like shelf, found by comparing cacheCondition objects rather than
     * their data strings. The shelf's page cache is replaced by a content page cache when its
     * cache value is the comic, novel or magazine category.
     */
    open fun loadYouMayAlsoLikeNextPage() {
        val cacheData = cacheDataMutableList.find { campaignBook ->
            campaignBook.cacheCondition == ConditionType.YOU_MAY_ALSO_LIKE
        } ?: return
        val youMayAlsoLikePageCache = when (cacheData.cacheValue.data) {
            CacheValue.getComicCategory().data -> PageCache.CARTOON
            CacheValue.getComicCategory().data -> PageCache.CARTOON
            CacheValue.getNovelCategory().data -> PageCache.FICTION
            CacheValue.getMagazineCategory().data -> PageCache.ETC
            else -> cacheData.pageCache
        }
        // Unlike the promotion and cache-book calls, this request takes the personalized category
        // ids as integers, not strings.
        val categoryIds = when (categoryGroupId) {
            CategoryGroupId.COMICS -> AppContainer.personalizeManager().comicsCategoryIds.toList()
            CategoryGroupId.FICTION -> AppContainer.personalizeManager().fictionCategoryIds.toList()
            else -> emptyList()
        }
        AppContainer.personalizeManager().getYouMayAlsoLike(
            youMayAlsoLikePageCache,
            cacheData.page,
            categoryIds,
            cacheData.firstSortKey,
            cacheData.lastSortKey,
            PageDirection.NEXT,
            cacheData.resultPerPage,
            callback = { books, error ->
                if (error != null) {
                    // The failure is recorded on the CacheData before the error is shown, so the
                    // next loadMore can retry.
                    cacheData.onLoadFailed()
                    handleYouMayAlsoLikeFail(error)
                } else {
                    // The callback carries no new sort keys, so the current ones are kept while
                    // the more-data flag and paging are updated.
                    cacheData.update(hasMoreData(books, cacheData.resultPerPage), cacheData.firstSortKey, cacheData.lastSortKey)
                    // hasMoreData is computed again from the same books and resultPerPage, so it
                    // matches the value just stored in cacheData.
                    presenterView?.showBooks(
                        StoreEntryType.YouMayAlsoLike,
                        books.orEmpty(),
                        hasMoreData(books, cacheData.resultPerPage)
                    )
                }
            }
        )
    }

    /**
     * Handles the shelf list from both the network and the cached multiple request. The in-flight
     * flag is cleared first, even when cacheBooks is empty.
     */
    fun handleMultipleCacheResult(
        shortcutId: Int?,
        subCategoryGroupIdList: List<SubCategoryGroupId>?,
        cacheBooks: List<CacheBookList>
    ) {
        getPageState().setRequesting(false)
        // A new non-null shortcut id resets page state and all CacheData before the loop, so every
        // shelf counts as new and is redrawn. For example, stored null and incoming 7 gives a
        // reset, and a second 7 does not. A null id never resets.
        if (shortcutId != null && this.biweeklyRevolutionId != shortcutId) {
            biweeklyRevolutionId = shortcutId
            resetCacheData()
            presenterView?.setRefreshing(false)
        }
        StoreSession.onMultipleCacheLoaded()
        // Sub-category groups are replaced wholesale. A null list leaves the field empty.
        subCategoryGroupIds.clear()
        if (subCategoryGroupIdList != null) {
            subCategoryGroupIds.addAll(subCategoryGroupIdList)
        }
        // Each shelf is routed by condition: header conditions become suggest items, and all
        // others go to updateCacheBook.
        for (cacheBook in cacheBooks) {
            updateHeaderCacheBook(cacheBook)
        }
        // The suggest row is redrawn after every result, even when no header shelf changed.
        this.presenterView?.showSuggestItems(
            promotionBookDeal1,
            promotionBookDeal2,
            newEntry,
            topPaid
        )
        presenterView?.hideLoading()

        // Promotion ids collected while updating the shelves are sent once and the buffer is
        // cleared.
        this.checkBookPromotion(promotionBookLists.toList())
        promotionBookLists.clear()
    }

    /**
     * For PAID, HALLOFFAME and RECOMMEND, a shelf is rebuilt only when the response version is
     * non-null and differs from the matching CacheData's version. If no CacheData matches, any
     * non-null version passes. A header whose version is unchanged does nothing, and header books
     * are never collected for promotion checks.
     */
    fun updateHeaderCacheBook(lastCacheDateWithCondition: CacheBookList) {
        val cacheData = cacheDataMutableList.find {
            lastCacheDateWithCondition.condition == it.cacheCondition.data
        }
        val condition = lastCacheDateWithCondition.condition
        if (condition == ConditionType.PAID.data
            || condition == ConditionType.HALLOFFAME.data
            || condition == ConditionType.RECOMMEND.data
        ) {
            // This compares against CacheData.version, while updateCacheBook compares against the
            // PageState condition. Both are updated below, so they stay in step.
            if (lastCacheDateWithCondition.version != null && lastCacheDateWithCondition.version != cacheData?.version) {
                cacheData?.update(
                    hasMoreData(
                        lastCacheDateWithCondition.cacheBookList,
                        lastCacheDateWithCondition.resultPerPage
                    ),
                    lastCacheDateWithCondition.firstSortKey,
                    lastCacheDateWithCondition.lastSortKey,
                    lastCacheDateWithCondition.version
                )
                when (lastCacheDateWithCondition.condition) {
                    ConditionType.PAID.data -> {
                        // Audio tabs show top paid as a normal horizontal shelf, which is why
                        // promotionBookDeal1 is not set in that case.
                        if (contentType == BookType.AUDIO) {
                            presenterView?.showBooks(
                                StoreEntryType.TopPaidAudio,
                                lastCacheDateWithCondition.cacheBookList,
                                cacheData?.hasMoreData ?: false,
                                true,
                                true
                            )
                        } else {
                            val headerTitle = when (categoryGroupId) {
                                CategoryGroupId.COMICS -> StringResources.getString(R.string.store_top_paid_comics_title)
                                CategoryGroupId.FICTION -> StringResources.getString(R.string.store_top_paid_fiction_title)
                                else -> StringResources.getString(R.string.store_top_paid_title)
                            }
                            // createSuggestItem returns null for an empty book list. An empty
                            // response therefore clears an earlier suggest item.
                            promotionBookDeal1 = createSuggestItem(
                                headerTitle,
                                lastCacheDateWithCondition,
                                ConditionType.PAID
                            )
                        }
                    }
                    ConditionType.HALLOFFAME.data -> {
                        val headerTitle = when (categoryGroupId) {
                            CategoryGroupId.COMICS -> StringResources.getString(R.string.store_hall_of_fame_comics_title)
                            CategoryGroupId.FICTION -> StringResources.getString(R.string.store_hall_of_fame_fiction_title)
                            else -> StringResources.getString(R.string.store_hall_of_fame_title)
                        }
                        promotionBookDeal2 = createSuggestItem(
                            headerTitle,
                            lastCacheDateWithCondition,
                            ConditionType.HALLOFFAME
                        )
                    }
                    ConditionType.RECOMMEND.data -> {
                        val headerTitle = when (categoryGroupId) {
                            CategoryGroupId.COMICS -> StringResources.getString(R.string.store_recommend_comics_title)
                            CategoryGroupId.FICTION -> StringResources.getString(R.string.store_recommend_fiction_title)
                            else -> StringResources.getString(R.string.store_recommend_title)
                        }
                        newEntry = createSuggestItem(
                            headerTitle,
                            lastCacheDateWithCondition,
                            ConditionType.RECOMMEND
                        )
                    }
                }
                // The PageState version is updated too, so the next multiple request sends the
                // version just received.
                val cacheBoolCond = getPageState().conditions.find {
                    it.condition == lastCacheDateWithCondition.condition
                }
                cacheBoolCond?.updateVersion(lastCacheDateWithCondition.version)
                return
            }
        } else {
            updateCacheBook(lastCacheDateWithCondition)
        }
    }

    /**
     * Finds the shelf's CacheData, maps the condition to the entry type the view uses, and redraws
     * when the version changed. Books are collected for promotion checks before the version test,
     * so their ids are buffered even when the shelf is not redrawn.
     */
    open fun updateCacheBook(lastCacheDateWithCondition: CacheBookList) {
        // Audio, chapter cartoon, light novel, non-fiction and magazine shelves are matched by
        // storeEntryType, because their cacheCondition may not match the response's condition
        // data. All others match on the condition data.
        val cacheData = cacheDataMutableList.find { item ->
            when (lastCacheDateWithCondition.condition) {
                ConditionType.AUDIO_ETC_NEW.data -> item.storeEntryType == StoreEntryType.AudioEtcNew
                ConditionType.AUDIO_ETC_PAID.data -> item.storeEntryType == StoreEntryType.AudioEtcPaid
                ConditionType.AUDIO_FICTION_NEW.data -> item.storeEntryType == StoreEntryType.AudioFictionNew
                ConditionType.AUDIO_FICTION_PAID.data -> item.storeEntryType == StoreEntryType.AudioFictionPaid
                ConditionType.CHAPTER_CARTOON.data -> item.storeEntryType == StoreEntryType.ChapterCartoon
                ConditionType.LIGHT_NOVEL.data -> item.storeEntryType == StoreEntryType.LightNovel
                ConditionType.NON_FICTION.data -> item.storeEntryType == StoreEntryType.NonFiction
                ConditionType.MAGAZINE.data -> item.storeEntryType == StoreEntryType.Magazine
                else -> lastCacheDateWithCondition.condition == item.cacheCondition.data
            }
        }
        // An unknown condition falls back to StoreEntryType.New. A campaign promotion takes its id
        // from the matched CacheData, or -1 when none was found.
        val storeEntryType1: StoreEntryType = when (lastCacheDateWithCondition.condition) {
            ConditionType.NEW.data -> StoreEntryType.New
            ConditionType.MAGAZINE.data -> StoreEntryType.Magazine
            ConditionType.NON_FICTION.data -> StoreEntryType.NonFiction
            ConditionType.FREE.data -> StoreEntryType.Free
            ConditionType.PROMOTION.data -> StoreEntryType.Promotion
            ConditionType.YOU_MAY_ALSO_LIKE.data -> StoreEntryType.YouMayAlsoLike
            ConditionType.LIGHT_NOVEL.data -> StoreEntryType.LightNovel
            ConditionType.CHAPTER_CARTOON.data -> StoreEntryType.ChapterCartoon
            ConditionType.AUDIO_FICTION_NEW.data -> StoreEntryType.AudioFictionNew
            ConditionType.AUDIO_FICTION_PAID.data -> StoreEntryType.AudioFictionPaid
            ConditionType.AUDIO_ETC_NEW.data -> StoreEntryType.AudioEtcNew
            ConditionType.AUDIO_ETC_PAID.data -> StoreEntryType.AudioEtcPaid
            ConditionType.SERIES.data -> StoreEntryType.Series
            ConditionType.CAMPAIGN_PROMOTION.data -> StoreEntryType.CampaignPromotion(cacheData?.campaignId ?: -1)
            else -> StoreEntryType.New
        }
        // The stored version comes from PageState, which was built in init from one condition per
        // cache-backed shelf.
        val condition = getPageState().conditions.find {
            it.condition == lastCacheDateWithCondition.condition
        }

        // Promotion shelves read cacheBookPromotionList instead of cacheBookList, and they are
        // shown with the shared countdown value.
        if (lastCacheDateWithCondition.condition == ConditionType.PROMOTION.data) {
            val listOfPromotionCampaignBook = lastCacheDateWithCondition.cacheBookPromotionList
            collectPromotionBooks(storeEntryType1, listOfPromotionCampaignBook)
            if (lastCacheDateWithCondition.version != null
                && lastCacheDateWithCondition.version != condition?.version
            ) {
                cacheData?.update(
                    hasMoreData(listOfPromotionCampaignBook, lastCacheDateWithCondition.resultPerPage),
                    lastCacheDateWithCondition.firstSortKey,
                    lastCacheDateWithCondition.lastSortKey,
                    lastCacheDateWithCondition.version
                )
                condition?.updateVersion(lastCacheDateWithCondition.version)
                if (mebRemainTimeObservableField == null) {
                    startMainCountTimer()
                }
                // The trailing true is passed on every version change here, while
                // loadPromotionNextPage leaves this argument at its default.
                presenterView?.showPromotionBooks(
                    listOfPromotionCampaignBook.toPromotionCellViewModels(
                        mebRemainTimeObservableField,
                        isTranslatedNovelSelected = isTranslatedNovelSelected()
                    ),
                    cacheData?.hasMoreData ?: false,
                    true
                )
            }
        } else {
            val listOfCacheBookList = lastCacheDateWithCondition.cacheBookList
            collectPromotionBooks(storeEntryType1, listOfCacheBookList)
            if (lastCacheDateWithCondition.version != null
                && lastCacheDateWithCondition.version != condition?.version
            ) {
                cacheData?.update(
                    hasMoreData(lastCacheDateWithCondition.cacheBookList, lastCacheDateWithCondition.resultPerPage),
                    lastCacheDateWithCondition.firstSortKey,
                    lastCacheDateWithCondition.lastSortKey,
                    lastCacheDateWithCondition.version
                )
                condition?.updateVersion(lastCacheDateWithCondition.version)
                // The shelf is redrawn with the new books, and whether a load-more cell appears
                // follows the CacheData updated just above.
                presenterView?.showBooks(
                    storeEntryType1,
                    listOfCacheBookList,
                    cacheData?.hasMoreData ?: false,
                    true,
                    true
                )
            }
        }
    }

    /**
     * onRefreshed is called as soon as load returns. Results that arrive later through callbacks
     * are drawn after it.
     */
    override fun refresh() {
        reset()
        load(false)
        presenterView?.onRefreshed()
    }

    /**
     * Clears picked comment paging, page state and shelf CacheData. Suggest items, shortcuts and
     * their paging are kept.
     */
    fun reset() {
        pickedCommentPaging.reset()
        resetCacheData()
    }

    /**
     * Takes the first three book thumbnails. For example, a two-book list gives image1 and image2,
     * with "" for image3, and an empty or null list gives null. The item uses PageState's page
     * cache, which comes from multiplePageCache.
     */
    fun createSuggestItem(
        title: String,
        list: CacheBookList,
        cacheCondition: ConditionType
    ): SuggestItem? {
        val books = list.cacheBookList
        if (books.isNullOrEmpty()) return null
        val bookImage1 = books[0].getFullThumbnailPathBaseOnScreenResolution(AppLogger.appContext())
        val bookImage2 = if (books.size > 1) books[1].getFullThumbnailPathBaseOnScreenResolution(AppLogger.appContext()) else ""
        val bookImage3 = if (books.size > 2) books[2].getFullThumbnailPathBaseOnScreenResolution(AppLogger.appContext()) else ""

        val suggestPageCache = this.getPageState().pageCache
        return SuggestItem(title, bookImage1, bookImage2, bookImage3, suggestPageCache, cacheCondition)
    }

    /**
     * A cell whose shelf has no CacheData opens nothing. Otherwise the shelf's paging state goes
     * along so the opened page can continue from it.
     */
    fun openBookCell(storeRecyclerViewHorizontalAdapterItem: StoreBookCellViewModel) {
        val cacheData = findCacheData(storeRecyclerViewHorizontalAdapterItem.storeEntryType) ?: return
        presenterView?.openBookFromCell(storeRecyclerViewHorizontalAdapterItem, cacheData, isTranslatedNovelSelected())
    }

    /**
     * The shortcut id doubles as the position used for retry and insert callbacks.
     */
    override fun loadShortcutBooks(shortcutId: Int) {
        loadMore(StoreEntryType.Shortcut(shortcutId), shortcutId)
    }

    /**
     * Guards against overlapping loads per shelf, then picks a source: series books, the
     * you-may-also-like or promotion pagers, campaign promotion books when the CacheData has a
     * positive campaignId, and otherwise the generic cache books. Shortcut entries carry the
     * constructor's campaignId, so in campaign mode they page through getCampaignPromotionBooks.
     */
    override fun loadMore(
        storeEntryType: StoreEntryType,
        position: Int
    ) {
        val cacheData = findCacheData(storeEntryType) ?: return
        if (cacheData.isLoading()) return
        cacheData.setLoading(true)
        if (storeEntryType == StoreEntryType.Series) {
            // Series books page with the shelf's own page cache, value and condition. On success
            // the stored sort keys are kept, and only the more-data flag and page advance.
            AppContainer.storeManager().getSeriesBooks(
                cacheData.pageCache,
                cacheData.cacheValue,
                cacheData.cacheCondition,
                cacheData.page,
                cacheData.resultPerPage,
                CacheSortKeys(
                    resultPerPage = cacheData.resultPerPage,
                    firstSortKey = cacheData.firstSortKey,
                    lastSortKey = cacheData.lastSortKey
                ),
                callback = { books, error ->
                    if (error != null) {
                        cacheData.onLoadFailed()
                        presenterView?.showLoadBookFailed(storeEntryType, position)
                    } else {
                        cacheData.update(hasMoreData(books, cacheData.resultPerPage), cacheData.firstSortKey, cacheData.lastSortKey)
                        // Ids are only buffered here. They are sent with the next flush, not
                        // immediately, unlike the generic branch below.
                        collectPromotionBooks(storeEntryType, books.orEmpty())
                        presenterView?.showBooks(storeEntryType, books.orEmpty(), cacheData.hasMoreData, position = position)
                    }
                }
            )
        } else if (storeEntryType == StoreEntryType.YouMayAlsoLike) {
            loadYouMayAlsoLikeNextPage()
        } else if (storeEntryType == StoreEntryType.Promotion) {
            loadPromotionNextPage()
        } else if (cacheData.campaignId > 0) {
            // The request runs on the IO scope, and both outcomes switch to the UI scope before
            // touching CacheData or the view.
            launchTask(IoScope) {
                AppContainer.storeManager().getCampaignPromotionBooks(
                    cacheData.campaignId,
                    cacheData.page,
                    cacheData.resultPerPage
                ).onFail {
                    launchTask(UiScope) {
                        cacheData.onLoadFailed()
                        presenterView?.showLoadBookFailed(storeEntryType, position)
                    }
                }.onSuccess { books ->
                    launchTask(UiScope) {
                        cacheData.update(hasMoreData(books, cacheData.resultPerPage), cacheData.firstSortKey, cacheData.lastSortKey)
                        collectPromotionBooks(storeEntryType, books)
                        presenterView?.showBooks(storeEntryType, books, cacheData.hasMoreData, position = position)
                    }
                }
            }
        } else {
            // Failures first mark the load as failed. A load error shows the retry cell, and an
            // empty result ends the shelf. Success has already updated CacheData inside
            // loadCacheBook, so hasMoreData is current here, and the buffered promotions are sent
            // at once.
            loadCacheBook(cacheData, { cacheFetchFail ->
                cacheData.onLoadFailed()
                if (cacheFetchFail == CacheBookLoadFail) {
                    presenterView?.showLoadBookFailed(storeEntryType, position)
                } else if (cacheFetchFail == CacheBookEmpty) {
                    presenterView?.showBooks(storeEntryType, emptyList(), false, position = position)
                }
            }) { list, _ ->
                collectPromotionBooks(storeEntryType, list)
                presenterView?.showBooks(storeEntryType, list, cacheData.hasMoreData, position = position)
                this.checkBookPromotion(promotionBookLists.toList())
                promotionBookLists.clear()
            }
        }
    }

    /**
     * Fetches one page of a shelf using its stored sort keys and page. CacheData is updated with
     * the new keys and more-data flag before onSuccess runs, so callers read the new state. onFail
     * receives the store's failure unchanged.
     */
    fun loadCacheBook(
        data: CacheData,
        onFail: (CacheBookFail) -> Unit,
        onSuccess: (List<Book2>, Int) -> Unit
    ) {
        val categoryIds = when (categoryGroupId) {
            CategoryGroupId.COMICS -> AppContainer.personalizeManager().comicsCategoryIds.map { it.toString() }
            CategoryGroupId.FICTION -> AppContainer.personalizeManager().fictionCategoryIds.map { it.toString() }
            else -> emptyList()
        }
        AppContainer.storeManager().getCacheBooks(
            data.pageCache,
            data.cacheCondition,
            data.cacheValue,
            data.contentType,
            CacheSortKeys(
                resultPerPage = data.resultPerPage,
                firstSortKey = data.firstSortKey,
                lastSortKey = data.lastSortKey
            ),
            data.page,
            data.resultPerPage,
            categoryIds,
            onFail = { cacheFetchFail -> onFail(cacheFetchFail) },
            onSuccess = { itemList, total, firstSortKey, lastSortKey, _ ->
                data.update(hasMoreData(itemList, data.resultPerPage), firstSortKey, lastSortKey)
                onSuccess(itemList, total)
            }
        )
    }

    /**
     * In campaign mode, only the campaign matching campaignId is kept. Each campaign with an id
     * gets a fresh CacheData, with its version set, appended to cacheDataMutableList. Campaigns
     * without an id get no paging entry but are still shown and checked for promotions.
     */
    fun handleCampaigns(campaignList: List<Campaign>) {
        val campaigns = if (campaignId > 0) {
            campaignList.filter { campaign ->
                campaign.campaignId == this.campaignId
            }
        } else {
            campaignList
        }
        val cacheData = campaigns.mapNotNull { campaign ->
            campaign.campaignId?.let { id ->
                CacheData(
                    storeEntryType = StoreEntryType.CampaignPromotion(id),
                    campaignId = id
                ).also {
                    it.update(version = campaign.version)
                }
            }
        }

        cacheDataMutableList.addAll(cacheData)

        campaigns.forEach { campaign ->
            val id = campaign.campaignId
            // A campaign without an id is buffered under CampaignPromotion(-1).
            collectPromotionBooks(
                StoreEntryType.CampaignPromotion(id ?: -1),
                campaign.campaignBookPromotionList
            )
        }
        checkBookPromotion(promotionBookLists.toList())
        // The countdown starts even when no campaign is left, because campaign cells read the
        // shared holder.
        if (mebRemainTimeObservableField == null) {
            startMainCountTimer()
        }
        presenterView?.showCampaigns(campaigns, mebRemainTimeObservableField)
        presenterView?.hideLoading()
    }

    /**
     * Loads the shortcut row through personalizeManager. Success goes through the same
     * loadShortcutsResult as the other shortcut sources, and errors are shown with a prefix.
     */
    override fun loadPersonalizeShortcut() {
        AppContainer.personalizeManager().loadShortcut(
            categoryGroupId.id,
            uniqueHeaderEnabled,
            campaignId,
            { _, errorMessages, _ ->
                presenterView?.showError("personalize: $errorMessages")
            },
            { shortCutList, shortCutCacheList, _ ->
                loadShortcutsResult(shortCutList, shortCutCacheList)
            }
        )
    }

    override fun loadBanner() {
        // This check is repeated here because onClickTapToRetryBanner calls loadBanner directly.
        if (!hideShowCartButton) return
        AppContainer.storeManager().getBanners(
            bannerInitialData.appPageEnum,
            bannerInitialData.value,
            onSuccess = { _, banners, _, miniBanners ->
                if (miniBanners.isNotEmpty()) {
                    // Mini banners and banners are shown independently. An empty list leaves that
                    // section as it was.
                    presenterView?.showMiniBanners(miniBanners.toMiniBannerModels())
                }
                if (banners.isNotEmpty()) {
                    presenterView?.showBanners(banners.toBannerModels())
                }
            },
            onFail = { _, _, _ ->
                presenterView?.showBannerError()
            }
        )
    }

    // region Meb time function
    fun startMainCountTimer() {
        // A new holder replaces the old one on each call. Callers invoke this only while the field
        // is null, so existing view models keep the holder they already got.
        mebRemainTimeObservableField = ObservableHolder(
            DateTimeUtils.nowWithTimeDiff().time
        )
        if (countTimerJob == null) {
            // refreshes the shared countdown time every second
            countTimerJob = GlobalScope.launch {
                while (true) {
                    // The loop writes through the field rather than a captured holder, so after
                    // stopMainCountTimer nulls it, any remaining iteration does nothing.
                    mebRemainTimeObservableField?.set(DateTimeUtils.nowWithTimeDiff().time)
                    delay(1000L)
                }
            }
        }
        // Job.start has no effect on a job that is already running; the job was launched with the
        // default start.
        countTimerJob?.start()
    }

    /**
     * Stops the ticking job and drops the holder. The next promotion or campaign result then
     * starts a new countdown.
     */
    override fun stopMainCountTimer() {
        countTimerJob?.cancel()
        countTimerJob = null
        mebRemainTimeObservableField = null
    }
    // endregion

    override fun onClickPickedCommentBook(itemViewModel: PickedCommentItemViewModel) {
        // A comment without a bookId opens nothing, but onPickedCommentBookOpened is still
        // reported.
        itemViewModel.bookId?.let { bookId ->
            presenterView?.openBook(bookId.toInt(), isTranslatedNovelSelected())
        }
        presenterView?.onPickedCommentBookOpened()
    }

    /**
     * Advances the page before requesting and rolls it back on failure, so a retry asks for the
     * same page again. The loading flag blocks overlapping calls.
     */
    override fun loadPickedComments() {
        if (pickedCommentPaging.isLoading()) {
            return
        }
        val page = pickedCommentPaging.nextPage()
        var hasMore = false
        pickedCommentPaging.setLoading(true)
        CommentApi.getPickedComments("", page, object : PickedCommentCallback {
            override fun onSuccess(commentList: List<PickedComment>, totalPage: Int) {
                // For example, page 2 of 3 has more and page 3 of 3 does not. page == 1 tells the
                // view that this is the first batch.
                hasMore = page < totalPage
                presenterView?.showPickedComments(
                    commentList.map { it.toPickedCommentItem() },
                    hasMore,
                    page == 1
                )
                pickedCommentPaging.setLoading(false)
            }

            override fun onFailure(code: Int, failureDescription: String, e: Throwable?) {
                presenterView?.showPickedCommentError()
                pickedCommentPaging.setPage(page - 1)
                pickedCommentPaging.setLoading(false)
            }
        })
    }

    /**
     * Resets PageState and every entry in cacheDataMutableList. shortcutCacheDataList is left as
     * it is.
     */
    fun resetCacheData() {
        getPageState().reset()
        cacheDataMutableList.forEach { cacheData ->
            cacheData.reset()
        }
    }

    /**
     * Buffers, for one shelf, the ids of books whose quotaMaxOrderSuccess is above zero. For
     * example, books with quotas 0, 3 and 1 add their second and third ids. A list with no such
     * books adds nothing.
     */
    fun collectPromotionBooks(
        storeEntryType: StoreEntryType,
        bookList: List<Book2>
    ) {
        val promotionList1 = bookList.filter {
            it.quotaMaxOrderSuccess > 0
        }.map {
            it.bookId
        }
        if (promotionList1.isNotEmpty()) {
            promotionBookLists.add(
                PromotionBookList(storeEntryType, ArrayList(promotionList1))
            )
        }
    }

    /**
     * A shelf has more data only when the page is full. With resultPerPage 20, 20 books gives
     * true, 19 gives false, and null or empty gives false. A full final page therefore still
     * reports more.
     */
    fun hasMoreData(
        bookList: List<Book2>?,
        resultPerPage: Int
    ): Boolean {
        if (bookList.isNullOrEmpty()) {
            return false
        }
        return if (bookList.size < resultPerPage) {
            false
        } else true
    }

    /**
     * Shortcut entries are matched by their id string in shortcutCacheDataList. Campaign
     * promotions are matched by id among CampaignPromotion entries, and all other types by
     * equality. The first match is returned, or null.
     */
    fun findCacheData(storeEntryType: StoreEntryType): CacheData? {
        return if (storeEntryType is StoreEntryType.Shortcut) {
            shortcutCacheDataList.find {
                it.cacheValue.data == storeEntryType.id.toString()
            }
        } else if (storeEntryType is StoreEntryType.CampaignPromotion) {
            cacheDataMutableList.find { cacheData ->
                val cacheDataStoreEntryType = cacheData.storeEntryType
                cacheDataStoreEntryType is StoreEntryType.CampaignPromotion
                        && cacheDataStoreEntryType.id == storeEntryType.id
            }
        } else {
            cacheDataMutableList.find { cacheData ->
                storeEntryType == cacheData.storeEntryType
            }
        }
    }

    override fun onClickPickedComment(itemModel: PickedCommentItemViewModel) {
        presenterView?.openPickedComment(itemModel)
    }

    /**
     * On the comics tab the category page opens under the group id, with the button's category id
     * passed separately. Other tabs open it by the button's category id.
     */
    override fun onClickSuggestButton(suggestButtonViewModel: SuggestButtonViewModel) {
        if (categoryGroupId == CategoryGroupId.COMICS) {
            presenterView?.openCategoryPage(
                CacheValue(categoryGroupId.id.toString()),
                PageCache.CATEGORY_GROUP_ID,
                suggestButtonViewModel.title,
                suggestButtonViewModel.categoryId.toString()
            )
        } else {
            presenterView?.openCategoryPage(
                CacheValue(suggestButtonViewModel.categoryId.toString()),
                PageCache.CATEGORY_ID,
                suggestButtonViewModel.title
            )
        }
    }

    /**
     * Every request and version check reads state through this, so a subclass override replaces
     * the state built in init for all of them.
     */
    open fun getPageState(): PageState {
        return pageState
    }

    open fun isTranslatedNovelSelected(): Boolean {
        return translatedNovelSelected
    }

    /**
     * The failed state and hidden loading are applied before the error kind is checked, so any
     * failure kind, including one without a branch here, still stops the spinner.
     */
    fun handleLoadCacheMultipleBookFail(error: MultipleCacheFail) {
        getPageState().onMultipleLoadFailed()
        presenterView?.hideLoading()
        if (error == MultipleCacheInvalidToken) {
            presenterView?.closePage()
        } else if (error == MultipleCacheServerError) {
            presenterView?.showGeneralError()
        } else if (error == MultipleCacheInvalidData || error is MultipleCacheParseError || error == MultipleCacheEmptyData) {
            AppLogger.printLog("NewStoreTabPresenterImpl handleLoadCacheMultipleBookFail GetMultipleCacheInvalidData")
            presenterView?.showGeneralError()
        } else if (error is MultipleCacheMessage) {
            presenterView?.showError("multiple_book: ${error.message}")
        }
    }

    /**
     * Returns Unit? because each branch is a safe call on presenterView. Request-parameter errors
     * and an empty result all end the shelf with an empty list.
     */
    fun handleYouMayAlsoLikeFail(fail: UserGetYouMayAlsoLike.Fail): Unit? = when (fail) {
        UserGetYouMayAlsoLike.Fail.InvalidToken -> presenterView?.closePage()
        UserGetYouMayAlsoLike.Fail.NetworkFail -> presenterView?.showNetworkError(StoreEntryType.YouMayAlsoLike)
        UserGetYouMayAlsoLike.Fail.InvalidCategoryId,
        UserGetYouMayAlsoLike.Fail.InvalidPage,
        UserGetYouMayAlsoLike.Fail.InvalidPageCache,
        UserGetYouMayAlsoLike.Fail.EmptyItem ->
            presenterView?.showBooks(StoreEntryType.YouMayAlsoLike, emptyList(), false)
    }

    /**
     * A null id becomes a null list, so a single call can add only, remove only, or do both.
     */
    override fun updatePersonalizeCategory(
        addCategoryId: Int?,
        removeCategoryId: Int?,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        val addCategoryIds = addCategoryId?.let { listOf(it) }
        val removeCategoryIds = removeCategoryId?.let { listOf(it) }
        AppContainer.personalizeManager().updateCategory(addCategoryIds, removeCategoryIds) { isSuccess ->
            if (isSuccess) onSuccess() else onFail()
        }
    }

    /**
     * Open so that subclasses can route the coming-soon view elsewhere. attachView and
     * initComingSoonDelegate both go through it.
     */
    open fun attachComingSoonView(view: ComingSoonView?) {
        comingSoonPresenter.view = view
    }

    override fun initComingSoonDelegate(view: ComingSoonView) = attachComingSoonView(view)

    open fun attachBuyBookView(view: BuyBookView?) {
        buyBookPresenter.view = view
    }

    /**
     * The buy flow overrides from here on pass their arguments straight to buyBookPresenter. Its
     * view was set by the constructor and then by attachView.
     */
    override fun onClickButtonPrice(viewModel: PriceButton, text: EditText) =
        buyBookPresenter.onClickButtonPrice(viewModel, text)

    override fun onClickButtonPriceCustom(viewModel: PriceButton, text: EditText) =
        buyBookPresenter.onClickButtonPriceCustom(viewModel, text)

    override fun onClickButtonPriceX3(viewModel: PriceButton, text: EditText) =
        buyBookPresenter.onClickButtonPriceX3(viewModel, text)

    override fun onClickButtonPriceX5(viewModel: PriceButton, text: EditText) =
        buyBookPresenter.onClickButtonPriceX5(viewModel, text)

    override fun onClickUseMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox) =
        buyBookPresenter.onClickUseMebStamp(viewModel, checkView)

    override fun onClickEditMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox) =
        buyBookPresenter.onClickEditMebStamp(viewModel, checkView)

    override fun onClickPayButton(viewModel: PayWithMebCoinViewModel) =
        buyBookPresenter.onClickPayButton(viewModel)

    override fun onClickBackToShelfAfterRedeemSuccess() =
        buyBookPresenter.onClickBackToShelfAfterRedeemSuccess()

    override fun onClickContinueShoppingAfterRedeemSuccess() =
        buyBookPresenter.onClickContinueShoppingAfterRedeemSuccess()

    override fun onClickContinueShopping() =
        buyBookPresenter.onClickContinueShopping()

    override fun onClickChooseToBuy(book: Book2) =
        buyBookPresenter.onClickChooseToBuy(book)

    override fun onClickChooseToBuy(bookList: List<Book2>) =
        buyBookPresenter.onClickChooseToBuy(bookList)

    override fun onClickChooseToRedeem(book: Book2) =
        buyBookPresenter.onClickChooseToRedeem(book)

    override fun onClickChooseToRedeem(bookList: List<Book2>) =
        buyBookPresenter.onClickChooseToRedeem(bookList)

    override fun onClickConfirmFlexiblePrice(book: Book2) =
        buyBookPresenter.onClickConfirmFlexiblePrice(book)

    override fun onClickShowCart() =
        buyBookPresenter.onClickShowCart()

    override fun showBuySubscriptionDialog(book: Book2, subscription: BookSubscription, hour: Int) =
        buyBookPresenter.showBuySubscriptionDialog(book, subscription, hour)

    override fun onClickAcknowledgeFailureDialog() =
        buyBookPresenter.onClickAcknowledgeFailureDialog()

    override fun onClickOpen(book: Book2, isRental: Boolean, item: BookAdapterItem, downloadOptions: DownloadOptions?) =
        buyBookPresenter.onClickOpen(book, isRental, item, downloadOptions)

    override fun onClickConfirmRedeem(book: Book2) =
        buyBookPresenter.onClickConfirmRedeem(book)

    override fun onClickBuyBook(book: Book2, adapterItem: BookAdapterItem) =
        buyBookPresenter.onClickBuyBook(book, adapterItem)

    override fun onClickBuyBook(book: Book2, adapterItem: BookAdapterItem, downloadOptions: DownloadOptions?) =
        buyBookPresenter.onClickBuyBook(book, adapterItem, downloadOptions)

    override fun onClickBuyBookWithTheOnePointFromSubscriptionDialog(book: Book2) =
        buyBookPresenter.onClickBuyBookWithTheOnePointFromSubscriptionDialog(book)

    override fun onClickBuyBookWithCashFromSubscriptionDialog(book: Book2) =
        buyBookPresenter.onClickBuyBookWithCashFromSubscriptionDialog(book)

    override fun onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book: Book2, subscription: BookSubscription, hour: Int) =
        buyBookPresenter.onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book, subscription, hour)

    override fun onClickBuySubscriptionByCashFromSubscriptionDialog(book: Book2, subscription: BookSubscription, hour: Int) =
        buyBookPresenter.onClickBuySubscriptionByCashFromSubscriptionDialog(book, subscription, hour)

    override fun onClickPayWithMebCoin(bookList: List<Book2>, useAllStamp: Boolean, paymentInfo: String?) =
        buyBookPresenter.onClickPayWithMebCoin(bookList, useAllStamp, paymentInfo)

    override fun onClickMebStampInfo(maxPercentUse: String) =
        buyBookPresenter.onClickMebStampInfo(maxPercentUse)

    override fun onClickGotoCheckoutPage() =
        buyBookPresenter.onClickGotoCheckoutPage()

    override fun onClickConfirmAge() =
        buyBookPresenter.onClickConfirmAge()

    /**
     * The screen name reported for purchase flows comes from the buy-book delegate.
     */
    override val screenName: String get() = buyBookPresenter.screenName

    override fun payWithMebCoin(model: PayWithMebCoinViewModel, callback: () -> Unit) = buyBookPresenter.payWithMebCoin(model, callback)

    override fun logout(force: Boolean) = buyBookPresenter.logout(force)

    override fun setButtonsEnabled(enabled: Boolean) = buyBookPresenter.setButtonsEnabled(enabled)

    override fun setLoading(loading: Boolean) = buyBookPresenter.setLoading(loading)

    override fun setBookQuantity(book: Book2, quantity: Int) = buyBookPresenter.setBookQuantity(book, quantity)

    override fun onClickLogin() = buyBookPresenter.onClickLogin()

    override fun setOpenFileType(book: Book2, type: Int) = buyBookPresenter.setOpenFileType(book, type)

    override fun onConfirmRenewSubscription(book: Book2, subscription: BookSubscription, subscriptionBookId: Int) =
        buyBookPresenter.onConfirmRenewSubscription(book, subscription, subscriptionBookId)

    override fun getSelectedPackage() = buyBookPresenter.getSelectedPackage()

    override fun onClickBuyOrSubScribeBundle() =
        buyBookPresenter.onClickBuyOrSubScribeBundle()

    /**
     * The header, used for title and see-all type, is the configured item whose storeEntryType
     * equals the clicked row's type. Tracked rows notify the view first, and then any row without
     * CacheData stops there.
     */
    override fun onClickSeeAll(viewModel: IBaseAdapterItemWithDiffCallback) {
        val initialData = storeItemInitialDataModels.find { storeItemInitialData ->
            (viewModel as? StoreRecyclerViewHorizontalWithTitleAdapterItem)?.type == storeItemInitialData.storeEntryType
        }
        val header = initialData?.header

        if (viewModel is StoreRecyclerViewHorizontalWithTitleAdapterItem) {
            if (viewModel.type is StoreEntryType.Tracked) {
                presenterView?.onTrackedSeeAllClicked()
            }
            val cacheData = findCacheData(viewModel.type) ?: return
            val type = viewModel.type
            when (type) {
                is StoreEntryType.Shortcut -> {
                    // The title is the shortcut's own title, then the header title, then pageName.
                    // In campaign mode the page opens as RECOMMEND and carries the campaign id.
                    presenterView?.openSeeAll(
                        cacheData.cacheValue,
                        cacheData.pageCache,
                        (viewModel as? StoreShortcutListRecyclerView)?.shortcutTitle ?: header?.title ?: pageName,
                        cacheData.cacheCondition,
                        isTranslatedNovelSelected(),
                        if (campaignId > 0) SeeAllPageType.RECOMMEND else SeeAllPageType.NEW_ENTRY,
                        contentType,
                        campaignId
                    )
                }
                is StoreEntryType.CampaignPromotion -> {
                    // Inside a campaign page the row opens a see-all of that campaign with the ALL
                    // cache and PAID condition. Elsewhere it opens the campaign's own page.
                    if (campaignId > 0) {
                        presenterView?.openSeeAll(
                            CacheValue.getAll(),
                            PageCache.ALL,
                            viewModel.headerTitle ?: "",
                            ConditionType.PAID,
                            isTranslatedNovelSelected(),
                            SeeAllPageType.RECOMMEND,
                            contentType,
                            campaignId
                        )
                    } else {
                        presenterView?.openCampaign(type.id, viewModel.headerTitle)
                    }
                }
                else -> {
                    // Other rows open see-all with the header's type, or UNKNOW when no configured
                    // item matched.
                    presenterView?.openSeeAll(
                        cacheData.cacheValue,
                        cacheData.pageCache,
                        (viewModel as? StoreShortcutListRecyclerView)?.shortcutTitle ?: header?.title ?: pageName,
                        cacheData.cacheCondition,
                        isTranslatedNovelSelected(),
                        header?.seeAllType ?: SeeAllPageType.UNKNOW,
                        contentType
                    )
                }
            }
        } else if (viewModel is SeeAllCategoryItem) {
            presenterView?.openAllCategory(categoryGroupId, campaignId)
        }
    }

    override fun onClickEditShortcut(viewModel: IBaseAdapterItemWithDiffCallback) {
        if (viewModel is SeeAllCategoryItem) {
            // Shortcuts are saved before the editor opens, so it starts from the list currently
            // shown.
            AppContainer.personalizeManager().saveShortcuts(categoryShortcuts)
            presenterView?.openEditShortcut(categoryGroupId)
        }
    }

    override fun clearCache() {
        AppContainer.storeManager().clearCache()
    }

    override fun onClickSubmitGiftCode(viewModel: GiftCodeViewModel) {
        giftCodePresenter.onClickSubmitGiftCode(viewModel)
    }

    override fun onClickAddToWishList(viewModel: WishListViewModel) =
        comingSoonPresenter.onClickAddToWishList(viewModel)

    override fun onClickEditPersonalize() {
        // Each entry is copied with copy(), so edits made on the returned list do not change
        // subCategoryGroupIds.
        val arrayList = ArrayList<SubCategoryGroupId>(
            subCategoryGroupIds.map { values ->
                values.copy()
            })

        presenterView?.openEditPersonalize(categoryGroupId, arrayList)
    }

    override fun onClickTapToRetryBanner() {
        // Shows the banner spinner, then retries. loadBanner returns early when banners are
        // disabled.
        presenterView?.showBannerLoading()
        loadBanner()
    }

    override fun onClickTapToRetryBookCell(model: TapToRetryViewModel) {
        // The loading state is set before the request. Shortcut cells reload through their
        // shortcut id, and other cells through loadMore for their type.
        model.loadingState.set(true)
        if (model.type is StoreEntryType.Shortcut) {
            loadShortcutBooks(model.shortcutId)
        } else {
            loadMore(model.type)
        }
    }

    override fun onClickBookCell(viewModel: StoreBookCellViewModel) =
        openBookCell(viewModel)

    override fun onClickGroupBookCell(viewModel: StoreGroupBookCellViewModel) =
        openBookCell(viewModel)

    override fun onClickIgnoreBook(viewModel: IgnorableBookCellViewModel, position: Int) {
        // Only you-may-also-like cells can be ignored. Clicks on other shelves do nothing.
        if (viewModel.storeEntryType == StoreEntryType.YouMayAlsoLike) {
            presenterView?.showIgnoreBookDialog(viewModel, position, viewModel)
        }
    }

    override fun onClickSuggestCategoryItemCell(viewModel: SuggestItem) {
        // PAID, RECOMMEND and HALLOFFAME items open see-all using the NEW shelf's page cache and
        // value, so without a NEW CacheData nothing opens. Any other condition maps to null and is
        // ignored.
        if (viewModel.cacheCondition != ConditionType.TRANSLATED_NOVEL) {
            val cacheData = cacheDataMutableList.find {
                it.cacheCondition == ConditionType.NEW
            } ?: return

            val seeAllType = when (viewModel.cacheCondition) {
                ConditionType.PAID -> SeeAllPageType.TOP_PAID
                ConditionType.RECOMMEND -> SeeAllPageType.RECOMMEND
                ConditionType.HALLOFFAME -> SeeAllPageType.HALL_OF_FAME
                else -> null
            }

            seeAllType?.let {
                presenterView?.openSeeAll(
                    if (pageCache.data == PageCache.CATEGORY_GROUP_ID.data) {
                        CacheValue(categoryGroupId.id.toString())
                    } else {
                        cacheData.cacheValue
                    },
                    cacheData.pageCache,
                    pageName,
                    viewModel.cacheCondition,
                    isTranslatedNovelSelected(),
                    it,
                    contentType
                )
            }
        } else {
            // A translated novel item opens its own page with the condition id, using 0 when the
            // id is null.
            presenterView?.openTranslatedNovel(
                viewModel.cacheCondition.id ?: 0,
                viewModel.cacheCondition.data,
                categoryGroupId.id
            )
        }
    }

    /**
     * A campaign without an id opens nothing.
     */
    override fun onClickCampaign(viewModel: CampaignItemViewModel) {
        viewModel.campaignId?.let { id ->
            presenterView?.openCampaign(id.toInt(), viewModel.title)
        }
    }

    override fun onClickMiniBanner(model: MiniBannerViewModel) {
        presenterView?.goToPage(model.page, model.value)
    }

    override fun onClickPickedCommentTapToRetry() {
        presenterView?.showPickedCommentLoading()
        loadPickedComments()
    }

    /**
     * Each menu hit type opens see-all with menuHitCacheValue and the constructor pageCache,
     * paired with a fixed condition and see-all page type. A few open their own pages instead, and
     * an unmatched condition does nothing.
     */
    override fun onClickMenuHit(
        title: String,
        cacheCondition: ConditionType
    ) {
        if (cacheCondition == MenuHitType.MOVIE.cacheCondition) {
            presenterView?.openSeeAll(
                menuHitCacheValue, pageCache, pageName, ConditionType.MOVIE,
                isTranslatedNovelSelected(), SeeAllPageType.HALL_OF_FAME, contentType
            )
        } else if (cacheCondition == MenuHitType.ANIME.cacheCondition) {
            presenterView?.openSeeAll(
                menuHitCacheValue, pageCache, pageName, ConditionType.MOVIE,
                isTranslatedNovelSelected(), SeeAllPageType.HALL_OF_FAME, contentType
            )
        } else if (cacheCondition == MenuHitType.AWARD.cacheCondition) {
            presenterView?.openSeeAll(
                menuHitCacheValue, pageCache, pageName, ConditionType.AWARD,
                isTranslatedNovelSelected(), SeeAllPageType.HALL_OF_FAME, contentType
            )
        } else if (cacheCondition == MenuHitType.BEST_SELLER.cacheCondition) {
            presenterView?.openSeeAll(
                menuHitCacheValue, pageCache, pageName, ConditionType.BESTSELLER,
                isTranslatedNovelSelected(), SeeAllPageType.HALL_OF_FAME, contentType
            )
        } else if (cacheCondition == MenuHitType.TOP_RATING.cacheCondition) {
            presenterView?.openSeeAll(
                menuHitCacheValue, pageCache, pageName, ConditionType.TOPRATING,
                isTranslatedNovelSelected(), SeeAllPageType.RECOMMEND, contentType
            )
        } else if (cacheCondition == MenuHitType.TOP_PAID_PER_MONTH.cacheCondition) {
            presenterView?.openSeeAll(
                menuHitCacheValue, pageCache, pageName, ConditionType.MONTH,
                isTranslatedNovelSelected(), SeeAllPageType.TOP_PAID, contentType
            )
        } else if (cacheCondition == MenuHitType.SEE_ALL_CATEGORY.cacheCondition) {
            presenterView?.openAllCategory(categoryGroupId, campaignId)
        } else if (cacheCondition == MenuHitType.AUDIO_BOOK.cacheCondition) {
            presenterView?.openAudioBook()
        } else if (cacheCondition == MenuHitType.TRANSLATED_NOVEL.cacheCondition) {
            presenterView?.openTranslatedNovel(
                cacheCondition.id ?: 0,
                cacheCondition.data,
                CategoryGroupId.TRANSLATED_NOVEL.id
            )
        } else if (cacheCondition == MenuHitType.BUFFET.cacheCondition) {
            presenterView?.openBuffet()
        }
    }

    override fun onPageClick(
        index: Int,
        page: BannerPage?
    ) {
        // Only pages whose data is a BannerViewModel navigate. The index is not used.
        val banner = page?.data as? BannerViewModel
        banner?.let {
            presenterView?.goToPage(banner.page, banner.value)
        }
    }

    /**
     * Shows the page spinner, then clears state and reloads from the network, as refresh does, but
     * without calling onRefreshed.
     */
    override fun onTapToRetryClicked(viewModel: BaseRecyclerViewFragmentViewModel) {
        presenterView?.showPageLoading()
        reset()
        load(false)
    }
}
