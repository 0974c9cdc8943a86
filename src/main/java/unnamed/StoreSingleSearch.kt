/*
 * Shows a single store search as a paged grid of results driven by a
 * StoreSingleSearchPresenterImpl, which this fragment creates in onCreateView and which calls back
 * through the view interfaces. The search arguments arrive as a parcelable bundle entry read in
 * onCreate, so instances should come from newInstance. Advanced search opens as a child fragment
 * on tablets and through a navigator on phones, and a non-empty back stack marks it as open.
 * Lifecycle flags gate paging, empty-state handling and visibility tracking, while buy-book calls
 * go to the delegated book view.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.search.PreventAutoScrollLinearLayoutManager
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.search.StoreSingleSearchPresenter
import com.belroto.meb.search.StoreSingleSearchPresenterImpl
import com.belroto.meb.search.advance.AdvanceSearchInitialData
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

// All IBuyBookView calls are forwarded to bookView.
class StoreSingleSearch private constructor(private val bookView: BuyBookView) : BaseFragment(), StoreSearchView,
    IBuyBookView by bookView, BookListView {

    /**
     * Set in onCreate from the arguments, and must be set before trackSearchEvent or the presenter
     * reads it.
     */
    private lateinit var initialData: StoreSearchInitialData

    /**
     * Null before onCreateView, so every use goes through a safe call.
     */
    private var binding: FragmentStoreSingleSearchBinding? = null

    /**
     * True between onAttach and onDetach, and lets setUserVisibleHint reach the presenter and
     * tracking only while attached.
     */
    private var attached = false

    private var presenter: StoreSingleSearchPresenter? = null

    private var adapter: BindableRecyclerViewAdapter? = null

    /**
     * True between onStart and onStop, and doubles as the answer to hasMoreItems and the gate for
     * hideEmptyState.
     */
    private var started = false

    private val contextHelper: ContextHelper = ContextHelper()

    /**
     * The framework needs a no-argument constructor to recreate the fragment, so this one builds a
     * fresh BuyBookView.
     */
    constructor() : this(BuyBookView())

    init {
        // Gives the delegated book view this fragment, so the forwarded IBuyBookView calls have a
        // fragment to act on.
        attachBookView(this)
    }

    override fun showWishListMessage(added: Boolean) {
        // Without a context, for example after detach, no toast is shown.
        context?.let {
            ToastHelper.show(
                it, getResString(
                    if (added) R.string.added_to_wish_list_text else R.string.remove_from_wish_list_text
                )
            )
        }
    }

    override fun getSpringViewEnabledState(): Boolean = true

    override fun setOnItemSelectedListener(viewModel: BookListItemViewModel) {
        binding?.viewModel = viewModel
    }

    override fun hasMoreItems(): Boolean = started

    override fun setItems(items: List<IBaseAdapterItemViewModel>, option: Boolean) {
        adapter?.updateItems(items)
        // When option is true, the list jumps back to the first item after the update.
        if (option) {
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    override fun showEmptyState() {
        binding?.root?.requestFocus()
    }

    override fun hideEmptyState() {
        activity?.let {
            // Does nothing while stopped, so the back stack is not changed outside onStart to
            // onStop.
            if (!started) return

            if (UIUtils.isTablet(it)) {
                // Pops the entry named in setSearchData, together with everything above it, which
                // closes the tablet advanced search panel.
                childFragmentManager.popBackStack("advanceSearch", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    override fun setOnRefreshListener(data: BookDetailData) {
        StoreNavigator.navigateToBookDetail(this, data)
    }

    override fun scrollToPosition(position: Int) {
        binding?.recyclerView?.scrollToPosition(position)
    }

    override fun setSearchData(initialData: AdvanceSearchInitialData) {
        // An open search fragment blocks a second one from being stacked on top.
        if (hasOpenSearchFragment()) return

        activity?.let {
            if (UIUtils.isTablet(it)) {
                // Adds the panel into the tablet container under the "advanceSearch" back stack
                // name that hideEmptyState pops.
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.advanceSearchTabletContainer, AdvanceSearchFragment.newInstance(initialData)
                    )
                    .addToBackStack("advanceSearch")
                    .commit()
            } else {
                AdvanceSearchNavigator.navigateToAdvanceSearch(this, initialData)
            }
        }
    }

    override fun showLoading() {
        UIUtils.hideKeyboard(activity)
    }

    override fun hideLoading() {
        UIUtils.showKeyboard(activity, binding?.searchEditText)
        // Places the cursor at the end of the search text, and uses 0 when there is no edit text.
        binding?.let { it.searchEditText?.setSelection(it.searchEditText?.length() ?: 0) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the arguments lack the "initialData" entry, which newInstance always writes.
        initialData = arguments?.getParcelable<StoreSearchInitialData>("initialData")!!
        // Runs after initialData is assigned, because the screen name is built from it.
        trackSearchEvent()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The tablet flag falls back to the app context when the fragment has no context yet.
        binding = BindingInflater.inflate(
            inflater, R.layout.fragment_store_single_search, container, false
        ) as FragmentStoreSingleSearchBinding?

        val presenter = StoreSingleSearchPresenterImpl(
            this, AppContainer.getStoreManager(), UIUtils.isTablet(context ?: AppLogger.appContext), initialData
        )
        this.presenter = presenter

        adapter = BindableRecyclerViewAdapter(presenter = presenter)
        binding?.apply {
            // Keeps the presenter in a local value, because inside apply the name presenter would
            // resolve to the binding's property.
            val req = this@StoreSingleSearch.presenter
            recyclerView.run {
                adapter = this@StoreSingleSearch.adapter
                // With no item animator, changes from updateItems appear without animation.
                itemAnimator = null

                // The column count comes from the available width and twice the item margin, which
                // covers both sides of an item.
                val columns = ItemDimensions.calculateColumns(
                    ItemDimensions.availableWidth(), UIUtils.getDimensionPixelSize(R.dimen.store_item_margin) * 2,
                    context
                )
                layoutManager = PreventAutoScrollLinearLayoutManager(context, columns).apply {
                    // The presenter decides how many columns each position spans; with no
                    // presenter, every item fills a whole row.
                    spanSizeLookup = GridSpanSizeLookup(columns, req, this@StoreSingleSearch)
                }

                addOnScrollListener(PagingScrollListener(this, req, this@StoreSingleSearch))
            }

            // Here this is the binding, so the presenter is handed to the layout binding as well.
            this.presenter = req
            advanceSearchTitle.text = R.string.advance_search.string()

            if (UIUtils.isTablet(AppLogger.appContext)) {
                // On tablets, touching the results closes an open advanced search panel, and
                // returning false lets the list still scroll.
                recyclerView.setOnTouchListener { view, _ ->
                    if (hasOpenSearchFragment()) hideEmptyState()
                    view?.performClick()
                    false
                }
            }
        }

        // Passes the visibility hint the fragment already had before the presenter existed.
        this.presenter?.setInitialVisibility(userVisibleHint)
        setContextHelper(context)

        return binding?.root
    }

    override fun onDestroyView() {
        // Ends the presenter and clears the context helper before the view goes away.
        presenter?.onDestroy()
        setContextHelper(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        attached = false
        super.onDetach()
    }

    override fun onPause() {
        // Passes paused as true to the book view on pause, and onResume passes false before the
        // presenter resumes.
        setBookViewVisible(true)
        super.onPause()
    }

    override fun onResume() {
        setBookViewVisible(false)
        super.onResume()

        presenter?.onResume()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        started = false
        super.onStop()
    }

    /**
     * Tablets check the child manager that setSearchData adds to, while phones check the
     * activity's manager, and any entry counts as open. With no activity, the answer is false.
     */
    private fun hasOpenSearchFragment(): Boolean = activity?.let { act ->
        val fragmentManager: FragmentManager? = if (UIUtils.isTablet(act)) {
            childFragmentManager
        } else {
            activity?.supportFragmentManager
        }

        (fragmentManager?.backStackEntryCount ?: 0) > 0
    } ?: false


    private fun trackSearchEvent() {
        // Logs a screen name such as "Search_X_no_keyword" for a search type printing as X with an
        // empty keyword, or "Search_X_cat" for the keyword "cat".
        ifVisible(userVisibleHint) {
            AnalyticsTracker.trackScreen(
                this,
                "Search_${initialData.searchType}_${orDefault(initialData.keyword.takeIf { it.isNotEmpty() }, "no_keyword")}"
            )
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes before attach are only stored by the superclass.
        if (attached) {
            presenter?.onUserVisibilityChanged(isVisibleToUser)
            trackSearchEvent()
        }
    }

    fun setBookViewVisible(paused: Boolean) {
        bookView.setPaused(paused)
    }

    fun attachBookView(fragment: Fragment) {
        bookView.setFragment(fragment)
    }

    fun setContextHelper(context: Context?) {
        contextHelper.set(context)
    }

    class GridSpanSizeLookup(val columns: Int, val presenter: StoreSingleSearchPresenter?, instance: StoreSingleSearch) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * For example, with 3 columns, a presenter returning 3 makes that position a full-width
         * row.
         */
        override fun getSpanSize(position: Int): Int = presenter?.getSpanSize(position, columns) ?: columns
    }

    class PagingScrollListener(val view: RecyclerView, val presenter: StoreSingleSearchPresenter?, instance: StoreSingleSearch) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Calls with no movement are ignored.
            if (dx == 0 && dy == 0) return

            if (dy > 0) presenter?.onScrollDown()

            // The cast requires the list's layout manager to be a LinearLayoutManager.
            val findLastVisibleItemPosition =
                (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val itemCount = (view.adapter?.itemCount ?: 0) - 1

            // The end is reached when the last visible position is the final index, for example 19
            // of 20 items. With an empty adapter, both values are -1, so onReachEnd also fires.
            if (itemCount == findLastVisibleItemPosition) presenter?.onReachEnd()
        }
    }

    companion object {
        fun newInstance(initialData: StoreSearchInitialData): StoreSingleSearch = StoreSingleSearch().apply {
            arguments = Bundle().apply {
                // Stored under the key that onCreate reads back.
                putParcelable("initialData", initialData)
            }
        }
    }
}
