/*
 * Shows the buffet store tab as a recycler list, and the presenter drives it through the
 * BuffetView callbacks: books, loading state, expire header, gift-code dialog and store picker.
 * onCreateView gets the holder view model and binding. If the tab is visible, it then runs
 * setupBuffet and setupRecyclerView. setupBuffet creates or reuses the presenter and
 * BuffetItemViewModel kept in the holder, then builds the adapter. It also subscribes to item-list
 * changes, which are pushed into that adapter. Event bus refresh handlers act only after both
 * setup flags are true, and the list callback is removed in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.store.mainstore.NewStoreTotalTabFragment
import com.belroto.meb.store.mainstore.buffet.BuffetPresenterImpl
import com.belroto.meb.store.mainstore.buffet.IBuffetPresenter
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import org.greenrobot.eventbus.Subscribe

class BuffetTabFragment : NewStoreTotalTabFragment(), BuffetView {

    /**
     * Listener that copies buffetViewModel.itemList into the adapter. It is kept in a field so it
     * can be removed before a new one is added, and again on destroy.
     */
    private var buffetCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Only a BuffetItemViewModel supports the header; any other view model type, or a null one,
     * makes this a silent no-op.
     */
    override fun updateExpireLabel(visibility: Boolean, expireDateLable: String, backgroundColor: Int, currentName: String, updateRequiresRefresh: Boolean) {
        (viewModel?.buffetViewModel as? BuffetItemViewModel)?.updateHeader(visibility, expireDateLable, backgroundColor, currentName, updateRequiresRefresh)
    }

    override fun openCachedPage(cacheValue: CacheValue, pageCache: PageCache, pageName: String, tagId: String?) {
        StoreNavigator.openCachedPage(this, pageName, cacheValue, pageCache)
    }

    override fun setLoadingState(isLoading: Boolean) {
        viewModel?.buffetViewModel?.setLoading(isLoading)
    }

    override fun showGiftCodeDialog() {
        TitleDialogFragment.Builder().apply {
            setGravity(Gravity.CENTER)
            // The tab presenter is handed to the dialog, so gift-code input is handled by the same
            // presenter that drives this tab.
            setData(GiftCodeHandler(), R.layout.dialog_enter_gift_code, tabPresenter)
        }.build().also {
            // The dialog is shown only while a fragment manager is available; otherwise nothing
            // appears.
            fragmentManager?.let { manager -> it.show(manager, "") }
        }
    }

    override fun selectBookType(bookType: BookCacheType) {
        (viewModel?.buffetViewModel as? BuffetItemViewModel)?.loadBookType(bookType)
    }

    override fun showBooks(books: List<BuffetBook>, autoSelect: Boolean, bookType: BookCacheType) {
        (viewModel?.buffetViewModel as? BuffetItemViewModel)?.loadItems(books, autoSelect = autoSelect, bookType = bookType)
    }

    override fun stopRefreshing() {
        binding?.swipeRefresh?.apply {
            isRefreshing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        registerFragment(this)
        // The holder view model stores recyclerModel, tabPresenter and buffetViewModel, so
        // setupBuffet can reuse them instead of rebuilding them.
        viewModel = FragmentExtension.viewModelOfFragment(this, FragmentViewModelHolder::class.java)
        binding = DataBindingUtil.inflate<RecyclerBinding>(inflater, R.layout.fragment_recycler_view, container, false)

        // storeType starts as BUFFET and pageTag is fixed to "BUFFET" here. setupBuffet may later
        // replace storeType from the arguments, but pageTag keeps this value.
        storeType = StoreType.BUFFET
        pageTag = storeType.name

        // If the tab is not visible yet, both setup steps are skipped and the flags stay false.
        // Until setup runs, the refresh handlers below ignore their events.
        if (userVisibleHint) {
            if (!isBuffetSetup) {
                setupBuffet()
            }
            if (!isRecyclerSetup) {
                setupRecyclerView()
            }
        }

        // Registration is needed for the @Subscribe handlers below to receive sync and refresh
        // events.
        EventBusHelper.register(this)

        return binding!!.getRoot()
    }

    /**
     * The buffet presenter is resumed before the base class resumes.
     */
    override fun onResume() {
        (tabPresenter as? IBuffetPresenter)?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // Detaches this fragment's listener from the view model, so later item changes no longer
        // reach this fragment's adapter.
        buffetCallback?.let { viewModel?.buffetViewModel?.removeOnPropertyChangedCallback(it) }
        buffetCallback = null
        super.onDestroy()
    }

    @Subscribe
    fun onSyncMyBookBuffet(event: MyBookSyncEvent) {
        // Only a successful sync of type MY_BOOK refreshes the buffet's my-book state; failures
        // and other sync types are ignored.
        if (event.isSuccess && event.status == SyncState.Type.MY_BOOK) {
            viewModel?.buffetViewModel?.syncMyBook()
        }
    }

    @Subscribe
    fun refreshBuffet(event: BuffetRefreshEvent) {
        // StoreType.UNKNOWN works as a broadcast: such an event refreshes this tab whatever its
        // own store type. The refresh runs only when the presenter is a BuffetPresenterImpl.
        if (isBuffetSetup && isRecyclerSetup && (event.storeType == storeType || event.storeType === StoreType.UNKNOWN)) {
            (tabPresenter as? BuffetPresenterImpl)?.refresh()
        }
    }

    @Subscribe
    override fun refreshShortcut(event: ShortcutRefreshEvent) {
        if (isBuffetSetup && isRecyclerSetup && event.storeType == storeType) {
            tabPresenter?.updateShortcut()
        }
    }

    override fun setupBuffet() {
        // The recycler model is created once, starting in the loading state with its title hidden.
        // An existing one from the holder keeps its current state.
        if (viewModel?.recyclerModel == null) {
            viewModel?.recyclerModel = BaseRecyclerViewFragmentViewModel()
            viewModel?.recyclerModel?.isLoading?.set(true)
            viewModel?.recyclerModel?.isShowTitle?.set(false)
        }
        binding?.viewModel = viewModel?.recyclerModel

        // Arguments from newInstance override the BUFFET store type set in onCreateView.
        holder = SingletonHolder.getInstance()
        val bundle = arguments
        if (bundle != null) {
            parentTag = bundle.getString("parenttag")
            storeType = StoreType.fromValue(bundle.getInt("store_type"))
        }

        // The presenter is built only the first time; later setups reuse the one stored in the
        // holder view model.
        if (viewModel?.tabPresenter == null) {
            tabPresenter = BuffetPresenterImpl(this, storeType.storeItemInitialDataList, storeType.needShortcutCache)
            viewModel?.tabPresenter = tabPresenter
        } else {
            tabPresenter = viewModel?.tabPresenter
        }

        // The buffet view model is created and loadData(false) is called only on first setup. When
        // the view model is reused, no new load starts.
        if (viewModel?.buffetViewModel == null) {
            (tabPresenter as? IBuffetPresenter)?.let {
                viewModel?.buffetViewModel = BuffetItemViewModel(it, AppConfig.VERSION == 2, storeType.storeItemInitialDataList)
            }
            tabPresenter?.loadData(false)
        }

        // The fragment is reattached on every setup, so a reused presenter talks to this fragment
        // instance.
        tabPresenter?.attachView(this)
        binding?.presenter = tabPresenter

        presenter = tabPresenter
        // The adapter is seeded at once with the current items, or an empty list when there is no
        // buffet view model, so reused data shows without waiting for a change.
        listAdapter = BuffetAdapter(presenter = tabPresenter).also {
            it.updateItemWithDiffCallback(viewModel?.buffetViewModel?.itemList ?: emptyList<IBaseAdapterItemWithDiffCallback>())
        }

        // Any earlier listener is removed first, so repeated setupBuffet calls never leave two
        // listeners pushing into the adapter.
        buffetCallback?.let { viewModel?.buffetViewModel?.removeOnPropertyChangedCallback(it) }
        buffetCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Any property change on the view model triggers a full diff of its whole
                // itemList. listAdapter has been assigned above before this listener can fire.
                listAdapter!!.updateItemWithDiffCallback(
                        viewModel?.buffetViewModel?.itemList ?: emptyList<IBaseAdapterItemWithDiffCallback>()
                )
            }
        }
        buffetCallback?.let { viewModel?.buffetViewModel?.addOnPropertyChangedCallback(it) }

        isBuffetSetup = true
    }

    override fun setupRecyclerView() {
        // Items are initialized before the adapter is attached to the list.
        viewModel?.buffetViewModel?.initItem()
        binding?.recyclerView?.apply {
            adapter = listAdapter
        }
        binding?.swipeRefresh?.apply {
            // The pull distance is 200 dp converted to pixels; for example, a density of 2.0 gives
            // 400 px.
            setDistanceToTriggerSync((200 * this@BuffetTabFragment.resources.displayMetrics.density).toInt())
        }
        binding?.swipeRefresh?.apply {
            setOnRefreshListener {
                // A swipe both refreshes the presenter and reloads the buffet view model.
                tabPresenter?.refresh()
                viewModel?.buffetViewModel?.reload()
            }
        }
        isRecyclerSetup = true
    }

    override fun showStorePicker(bundles: List<StoreBundle>, view: View) {
        // Requires the fragment to be attached, because context is force-unwrapped.
        DialogFactory.Builder<String>(context!!).also {
            for (item in bundles) {
                it.add(DialogFactory.Item<String>(item.name))
            }
        }.build().also {
            it.setOnItemClickListener(object : DialogFactory.Listener<String> {
                // The clicked index maps straight back to bundles, because the dialog items were
                // added in the same order.
                override fun onItemClick(index: Int, storeName: String) {
                    (tabPresenter as? IBuffetPresenter)?.selectStore(bundles[index])
                }
            })
            it.setHeight(-2)
            it?.showAt(view)
        }
    }

    companion object {

        /**
         * parentTag is stored only when it is non-null. setupBuffet reads back "store_type" and
         * "parenttag".
         */
        fun newInstance(storeType: Int, parentTag: String?): BuffetTabFragment {
            val fragment = BuffetTabFragment()
            val bundle = Bundle()
            bundle.putInt("store_type", storeType)
            if (parentTag != null) {
                bundle.putString("parenttag", parentTag)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
