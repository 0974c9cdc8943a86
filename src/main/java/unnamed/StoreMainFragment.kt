/*
 * Hosts the store's tabbed pager: a toolbar with cart, search and points, and a StorePagerAdapter
 * with one page per store type. onCreateView starts the presenter, reads the store type and
 * campaign arguments, and builds the CategoryViewModel and the adapter before calling
 * super.onCreateView. createToolbar and createContentView inflate their bindings, and
 * onViewCreated then selects the requested tab. The @Subscribe handlers keep cart counts, points
 * and pages current between registerSticky and unregisterSticky.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.belroto.meb.R
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.mainstore.presenter.StoreMainPresenterImpl
import org.greenrobot.eventbus.Subscribe
import java.text.DecimalFormat

class StoreMainFragment : TabLayoutFragment(), TabPagerView {
    companion object {
        /**
         * A value of -1 for storeType or campaignId means none was given. campaign_name is stored
         * only when non-null, so reading it back yields null otherwise.
         */
        fun newInstance(
            storeType: Int = -1,
            campaignName: String? = null,
            campaignId: Int = -1
        ): StoreMainFragment {
            val fragment = StoreMainFragment()
            val extras = Bundle()
            extras.putInt("store_type", storeType)
            if(campaignName != null) {
                extras.putString("campaign_name", campaignName)
            }
            extras.putInt("campaign_id", campaignId)
            fragment.arguments = extras
            return fragment
        }
    }

    lateinit var contentBinding: NonSwipableViewPagerContentBinding
    lateinit var toolBarBinding: ToolbarBinding
    lateinit var viewModel: CategoryViewModel

    private var storePagerAdapter: StorePagerAdapter? = null

    private var presenter: StoreMainPresenter = StoreMainPresenterImpl(this)


    private var campaignName: String? = null
    private var campaignId: Int = -1
    private var storeType = StoreType.UNKNOWN

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is started and the store load requested before the arguments are read, so
        // these calls cannot use storeType or the campaign values.
        presenter.showCartPanel()
        presenter.start()
        presenter.loadStore()
        val bundle = arguments
        bundle?.let {
            // The requested store type's tab is selected once the pager is made.
            storeType = StoreType.Companion.fromData(it.getInt("store_type"))
            campaignName = it.getString("campaign_name")
            campaignId = it.getInt("campaign_id")
        }

        // The title is the campaign name if one was passed, otherwise the store tab label.
        // campaignId > 0 sets two of the flags, and the cart flag is the inverse of
        // Config.cartFeature.isEnabled.
        viewModel = CategoryViewModel(
            0,
            campaignName ?: StringResources.getString(R.string.store_tab_label),
            campaignId > 0,
            !Config.cartFeature.isEnabled,
            campaignId > 0
        )

        resetStoreState()

        // createContentView attaches the adapter only if it is already set at that point.
        storePagerAdapter = StorePagerAdapter(childFragmentManager, tag, campaignId)

        // Registration here pairs with unregisterSticky in onDestroyView, so the handlers are
        // subscribed only while the view exists.
        registerSticky()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tab selection waits until now because onTabchange reads the lateinit contentBinding,
        // which throws if accessed before the content view is created.
        onTabchange(storeType)
        presenter.onResume()
    }

    override fun onDestroyView() {
        unregisterSticky()
        super.onDestroyView()
    }

    override fun createToolbar(inflater: LayoutInflater, container: ViewGroup) {
        toolBarBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.toolbar_store_main,
            container,
            false
        )
        toolBarBinding.viewModel = viewModel
        toolBarBinding.presenter = presenter
        container.addView(toolBarBinding.root)

        // Refreshing is turned off only when the store toolbar is enabled in Config or the screen
        // is for a campaign (campaignId > 0).
        if (Config.showStoreToolbar || campaignId>0) {
            setRefreshing(false)
        }

        // Points are fetched in a background coroutine, and only when purchases are allowed.
        if(AppConfig.allowsPurchase){
            AppCoroutineScope.launchTask {
                AppContainer.userManager().getTheOnePoints(true)
            }
        }
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onBookCountInCartChangedEvent(event: BookCountInCartChangedEvent) {
        presenter.setBookCountInCart(event.count)
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onBundleListUpdateEvent(event: BundleListUpdateEvent){
        // A bundle list change redraws every pager page through notifyDataSetChanged on whichever
        // adapter is attached.
        contentBinding.viewPager.adapter?.notifyDataSetChanged()
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onUpdateT1CPointEvent(event: T1CPointUpdatedEvent) {
        viewModel.pointsVisible.value = true
        // Points use grouping, so 12345 shows as 12,345, followed by a line break and the label.
        // With no current user, 0 is shown.
        toolBarBinding.t1cPoint.text = "${DecimalFormat("#,###").format(
            AppContainer.userManager().getCurrentUser()?.balancePoint ?: 0
        )} \nThe 1 Points"
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup) {
        val navBarBindingTemp: NonSwipableViewPagerContentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_non_swipable_view_pager_content,
            container,
            false
        )

        contentBinding = navBarBindingTemp

        storePagerAdapter?.let {
            // A page limit of 10 keeps up to ten pages on each side of the current one alive, so
            // their fragments survive tab switches.
            contentBinding.viewPager.offscreenPageLimit = 10
            contentBinding.viewPager.adapter = it
        }
        // setupWithViewPager creates the tabs from the pager's adapter pages and keeps the
        // selected tab and the pager in step.
        tabLayout.setupWithViewPager(contentBinding.viewPager)
        container.addView(contentBinding.root)
    }

    override fun openSearch() {
        // Search opens in book-grid mode only when the current page is a BuffetTabFragment.
        val item = storePagerAdapter?.getPageAt(contentBinding.viewPager?.currentItem)
        val isBookGrid = item is BuffetTabFragment
        StoreNavigator.navigateToSearch(
            this,
            StoreSearchInitialData(isBookGrid = isBookGrid)
        )
    }

    override fun openCart() {
        StoreNavigator.openCart(this)
    }

    override fun onTabSelected(position: Int) {
        viewModel.setSelectedTab(position)
    }

    @Subscribe
    fun onTabchange(storeType: StoreType) {
        // Also an event-bus subscriber for StoreType events. A type missing from the adapter's
        // list gives indexOf -1, which is passed unchanged. Only a null adapter or null list falls
        // back to 0.
        contentBinding.viewPager.currentItem =  storePagerAdapter?.getStoreTypes()?.indexOf(storeType)?:0
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onUpdateCartEvent(event: CartUpdatedEvent) {
        presenter.updateCartBookCount()
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onUpdateCartEvent(event: CartRefreshEvent) {
        presenter.updateCartBookCount()
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun isTabLayoutEnabled(): Boolean = true
}
