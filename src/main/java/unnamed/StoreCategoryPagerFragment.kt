/*
 * Tabbed store category screen with a toolbar and a view pager of category pages. onCreateView
 * copies the newInstance arguments into fields, then builds the pager adapter and
 * CategoryViewModel before calling the base class. createToolbar reads the lateinit viewModel and
 * createContentView reads pagerAdapter, so both must be set before those hooks run. The presenter
 * is created with the fragment, attached in onViewCreated and detached in onDestroyView. Event bus
 * registration follows the same view lifecycle, and cart updates refresh the cart count.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.belroto.meb.R
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.storecategory.presenter.MainStoreCacheCategoryPresenter
import org.greenrobot.eventbus.Subscribe

class StoreCategoryPagerFragment : TabLayoutFragment(), TabPagerView {

    override fun openSearch() {
        StoreNavigator.navigateToSearch(this, StoreSearchInitialData())
    }

    /**
     * Unlike openSearch, this passes inBundle through to the search screen.
     */
    fun openStoreSearch() {
        StoreNavigator.navigateToSearch(this, StoreSearchInitialData(inBundle = inBundle))
    }

    fun navigateBack() {
        navigateBack(this)
    }

    /*----CONTENT VIEW----*/

    private lateinit var contentBinding: FragmentViewPagerContentBinding

    /**
     * Null until initPagerAdapter runs in onCreateView; if it is still null, createContentView
     * leaves the pager without an adapter.
     */
    private var pagerAdapter: CategoryPagerAdapter? = null
    private lateinit var viewModel: CategoryViewModel
    private var tagId: String? = null
    private var inBundle = false
    /**
     * One presenter serves the whole fragment lifetime; it is only attached to and detached from
     * each new view.
     */
    private var presenter: CategoryPresenter = MainStoreCacheCategoryPresenter()

    private var pageName = ""
    private var type: StoreEntryType = StoreEntryType.New
    private var cacheValue = com.belroto.meb.business.store.model.cache.CacheValue.Companion.empty()
    private var pageCache = PageCache.ALL
    private var condition = ConditionType.NEW
    private var bookType = BookType.BOOK
    /**
     * A value of -1 means no campaign; any value above 0 makes the pager open on the first tab.
     */
    private var campaignId = -1


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup) {
        val contentBinding = DataBindingUtil.inflate<FragmentViewPagerContentBinding>(inflater, R.layout.fragment_view_pager_content, container, false)
        this.contentBinding = contentBinding
        pagerAdapter?.let {
            // Up to six pages on each side of the current one are kept alive when swiping.
            contentBinding.viewPager.offscreenPageLimit = 6
            contentBinding.viewPager.adapter = it
        }
        tabLayout.setupWithViewPager(contentBinding.viewPager)

        // YouMayAlsoLike has no tab of its own and selects the Recommend tab. For example, with
        // entryTypes [New, Recommend] it gives position 1. A type not in the list gives -1, which
        // is reset to 0 below.
        var position = pagerAdapter?.entryTypes?.indexOf(if (type === StoreEntryType.YouMayAlsoLike) StoreEntryType.Recommend else type) ?: 0
        if (position < 0) {
            position = 0
        }
        // A campaign always opens the first tab; otherwise the tab matching the entry type is
        // selected with smooth scrolling.
        contentBinding?.viewPager?.setCurrentItem(if (campaignId > 0) 0 else position, true)

        container.addView(contentBinding.root)
    }

    /*----TOOLBAR VIEW----*/

    private lateinit var toolBarBinding: ToolbarBinding

    override fun createToolbar(inflater: LayoutInflater, container: ViewGroup) {
        val binding = DataBindingUtil.inflate<ToolbarBinding>(inflater, R.layout.toolbar_store_main, container, false)
        this.toolBarBinding = binding
        // viewModel must already be set by onCreateView, or reading the lateinit property throws.
        binding.viewModel = viewModel
        binding.presenter = presenter
        container.addView(binding.root)
    }

    override fun onTabSelected(position: Int) {
        viewModel.setSelectedTab(position)
    }

    /*----VIEW FRAGMENT DELEGATION----*/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each argument falls back to a default when missing or of the wrong type. campaign_id
        // falls back to 0, not -1; newInstance always writes it.
        arguments?.let { bundle: Bundle ->
            cacheValue = bundle.getParcelable("cache_value") ?: com.belroto.meb.business.store.model.cache.CacheValue.Companion.empty()
            type = bundle.getSerializable("type") as? StoreEntryType ?: StoreEntryType.New
            pageCache = bundle.getSerializable("page_cache") as? PageCache ?: PageCache.ALL
            pageName = bundle.getString("page_name") ?: ""
            inBundle = bundle.getBoolean("inbundle")
            condition = bundle.getSerializable("condition") as? ConditionType ?: ConditionType.NEW
            bookType = bundle.getSerializable("book_type") as? BookType ?: BookType.BOOK
            tagId = bundle.getString("tag_id")
            campaignId = bundle.getInt("campaign_id")
        }
        (parentFragment as? ITitleWithOptionMenuToolBarFragment)?.run {
            setTitle(pageName)
            setOptionMenuVisible(true)
        }
        SingletonHolder.getInstance()
        initPagerAdapter()

        // The feature flag is negated here: the last flag passed is true only when the feature is
        // disabled.
        viewModel = CategoryViewModel(0, pageName, true, !FeatureConfig.FEATURE_FLAGS.isEnabled())
        EventBusHelper.register(this)
        // The fields, adapter and view model are all ready before the base class builds the views.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The presenter is detached and events stop before the view is torn down, so no callback
        // reaches a dead view.
        presenter.detachView()
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached only after the base view is created, so presenter calls can reach the views.
        presenter.attachView(this)
    }

    fun shouldShowTitle(): Boolean = true

    @Subscribe
    fun onUpdateCartEvent(event: CartUpdatedEvent) {
        // Any cart change makes the presenter recount cart books.
        presenter.updateCartBookCount()
    }

    /*----PRIVATE METHODS----*/

    private fun initPagerAdapter() {
        // Uses the fields read from the arguments, so it must run after they are set in
        // onCreateView.
        pagerAdapter = CategoryPagerAdapter(childFragmentManager, cacheValue, pageCache, inBundle, condition, bookType, tagId, campaignId)
    }

    companion object {

        /**
         * Each key written here is read back in onCreateView; a null tagId is stored as null.
         */
        fun newInstance(type: StoreEntryType,
                        cacheValue: com.belroto.meb.business.store.model.cache.CacheValue,
                        pageCache: PageCache,
                        pageName: String,
                        inBundle: Boolean,
                        bookType: BookType,
                        condition: ConditionType,
                        tagId: String?,
                        campaignId: Int
        ): StoreCategoryPagerFragment {
            val fragment = StoreCategoryPagerFragment()
            val bundle = Bundle()
            bundle.putParcelable("cache_value", cacheValue)
            bundle.putSerializable("type", type)
            bundle.putSerializable("page_cache", pageCache)
            bundle.putSerializable("condition", condition)
            bundle.putSerializable("book_type", bookType)
            bundle.putString("page_name", pageName)
            bundle.putBoolean("inbundle", inBundle)
            bundle.putString("tag_id", tagId)
            bundle.putInt("campaign_id", campaignId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
