package com.belroto.meb.store.mainstore.buffet

import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.store.mainstore.presenter.NewStoreTabPresenterImpl
import android.os.Handler
import android.os.Looper
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.AppContainer
import unnamed.BookCacheType
import unnamed.BookType
import unnamed.BuffetView
import unnamed.BundleInfo
import unnamed.CacheBookEmpty
import unnamed.CacheSortKeys
import unnamed.ConditionType
import unnamed.NewStoreTabView
import unnamed.PageCache
import unnamed.ServiceLocator
import unnamed.StoreBundle
import unnamed.StoreItemInitialData
import unnamed.StringResources

/**
 * The buffet page's presenter: the user's bundles (UserManager.getBundleInformation) say which buffet store the
 * page shows (the user's bundle that is on, else the store's default) and whether the user has it; its books are
 * the store's cached list of that bundle type (page cache bundle_type). A store page's other taps are the home's.
 */
class BuffetPresenterImpl(
    view: BuffetView,
    storeItemInitialDataModels: List<StoreItemInitialData>,
    private val needShortcutCache: Boolean
) : NewStoreTabPresenterImpl(view, pageName = StringResources.getString(R.string.store_buffet_tab_label), storeItemInitialDataModels = storeItemInitialDataModels),
    IBuffetPresenter {

    private var buffetView: BuffetView? = view
    private var bundles: List<BundleInfo> = emptyList()
    private var current: StoreBundle? = null
    private var bookType = BookCacheType.DEFAULT

    override fun attachView(view: NewStoreTabView?) {
        super.attachView(view)
        // A view that is not a BuffetView leaves buffetView null, and the buffet's calls then
        // reach no view.
        buffetView = view as? BuffetView
    }

    override fun loadData(isLoadMore: Boolean) {
        // Only the first page is asked for; one load shows up to RESULT_PER_PAGE books.
        if (isLoadMore) return
        buffetView?.setLoadingState(true)
        // the service's answer comes on its client's thread: the page hears it on the main thread
        AppContainer.userManager().getBundleInformation(onFail = {
            onMain {
                buffetView?.setLoadingState(false)
                buffetView?.stopRefreshing()
                buffetView?.showNoInternet()
            }
        }) { _, defaultType, bundles -> onMain { showBundles(defaultType, bundles) } }
    }

    /** The buffet stores: the user's bundles' and the store's default; the page shows the one picked, the user's that is on, or the default. */
    private fun showBundles(defaultType: Int, bundles: List<BundleInfo>) {
        this.bundles = bundles
        val label = StringResources.getString(R.string.store_buffet_tab_label)
        // Negative types are dropped and repeats kept once; e.g. bundle types 3, 5, 3 and default
        // 1 give stores 3, 5, 1, named label, "label 3", "label 5".
        val stores = (bundles.map { it.bundleType } + defaultType).filter { it >= 0 }.distinct()
            .map { StoreBundle(it, if (it == defaultType) label else "$label $it") }
        ServiceLocator.storeBundles = stores
        // The first bundle not expired, in the service's order; null when all have expired.
        val active = bundles.firstOrNull { !it.isExpired() }?.bundleType
        // A refresh keeps the store already picked if it is still listed; current is null only
        // when the list is empty.
        current = stores.find { it.type == current?.type } ?: stores.find { it.type == active } ?: stores.find { it.type == defaultType }
        loadBooks(bookType)
    }

    private fun onMain(block: () -> Unit) {
        // A Handler on the main looper runs the block after the current main-thread work.
        Handler(Looper.getMainLooper()).post(block)
    }

    override fun refresh() = loadData(false)

    /**
     * Coming back to the page does not reload it.
     */
    override fun onResume() = Unit

    override fun selectStore(bundle: StoreBundle) {
        current = bundle
        buffetView?.setLoadingState(true)
        loadBooks(bookType)
    }

    override fun loadBooks(bookType: BookCacheType) {
        this.bookType = bookType
        val store = current
        if (store == null) {
            buffetView?.stopRefreshing()
            buffetView?.showBooks(emptyList(), false, bookType)
            return
        }
        // The first initial model's page cache wins, else the bundle-type cache; this is always
        // page 1.
        AppContainer.storeManager().getCacheBooks(
            storeItemInitialDataModels.firstOrNull()?.pageCache ?: PageCache.BUNDLE_TYPE, ConditionType.NEW, CacheValue.create(store.type.toString()), BookType.BOOK, CacheSortKeys(),
            1, RESULT_PER_PAGE, emptyList(),
            onFail = { fail ->
                buffetView?.stopRefreshing()
                if (fail == CacheBookEmpty) showBuffet(store, emptyList(), 0) else {
                    buffetView?.setLoadingState(false)
                    buffetView?.showNoInternet()
                }
            }
        ) { books, total, _, _, _ ->
            buffetView?.stopRefreshing()
            showBuffet(store, books, total)
        }
    }

    /** The banner (the user's bundle of that store, if any) and the books. */
    private fun showBuffet(store: StoreBundle, books: List<unnamed.Book>, total: Int) {
        val bundle = bundles.find { it.bundleType == store.type }
        val subscribed = bundle != null && !bundle.isExpired()
        // English month abbreviations whatever the device locale; empty when there is no bundle or
        // no end date.
        val endDate = bundle?.endDate?.let { SimpleDateFormat("d MMM yyyy", Locale.US).format(it) }.orEmpty()
        // The last flag is true only when the user had this store's bundle and it has expired.
        buffetView?.updateExpireLabel(subscribed, endDate, total, store.name, bundle != null && bundle.isExpired())
        buffetView?.showBooks(books, true, bookType)
    }

    companion object {
        /**
         * Page size of the one request loadBooks makes.
         */
        const val RESULT_PER_PAGE = 60
    }
}
