/*
 * Base fragment for a collapsing app bar layout, with slots for a collapsing toolbar, a fixed
 * toolbar, content and top and bottom views. onCreateView inflates the binding and gets the view
 * model from the subclass. onViewCreated then binds that view model and has the subclass fill each
 * container, so the abstract builders run only after both exist. Loading, refresh, empty and
 * message state go to the view model. A theme menu action opens a picker that recreates the
 * activity.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.belroto.meb.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class CollapsingAppBarFragment : BaseFragment(), LoadingHost, ToolbarHost,
    MenuActionHandler {
    private lateinit var binding: FragmentCollapsingAppBarBinding

    lateinit var appBarViewModel: CollapsingAppBarViewModel

    abstract fun createViewModel(): CollapsingAppBarViewModel

    abstract fun createToolbar(inflater: LayoutInflater, container: ViewGroup)

    abstract fun createFixedToolbar(inflater: LayoutInflater, container: ViewGroup)

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup)

    /**
     * Clears the top container before adding, so it holds at most the latest view; null just
     * empties it.
     */
    override fun setTopContent(view: View?) {
        binding.topContainer.removeAllViews()

        if (null != view) {
            binding.topContainer.addView(view)
        }
    }

    override fun setBottomContent(view: View?) {
        binding.bottomContainer.removeAllViews()

        if (null != view) {
            binding.bottomContainer.addView(view)
        }
    }

    /**
     * A null message leaves the previous message in place, while loading is always updated.
     */
    override fun setLoadingState(loading: Boolean, message: String?) {
        appBarViewModel.loading.setValue(loading)
        if (message != null) {
            appBarViewModel.message.setValue(message)
        }
    }

    /**
     * Reports the click as handled once the theme picker is opened.
     */
    override fun onMenuItemClick(menuItem: ThemeOption): Boolean {
        return when (menuItem) {
            ThemeOption.DefaultThemeOption -> {
                showThemePicker()
                true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching, because the fragment's root view is returned to the
        // framework. The offset listener sets alpha to 1 minus offset over total scroll range,
        // computed in floats. With a range of 200, an offset of 0 gives 1, -50 gives 0.75 and -200
        // gives 0.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_collapsing_app_bar,
            container,
            false
        )

        // Fade the collapsing toolbar out as the app bar scrolls away
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset: Int ->
                binding.toolBarContainer.alpha =
                    1 - abs(1f * verticalOffset / binding.appBar.totalScrollRange)
            }
        )

        appBarViewModel = createViewModel()
        appBarViewModel.activity = ActivityRef.of(activity)

        if (appBarViewModel.isThemeEnabled) {
            appBarViewModel.themeIcon.value = ResourceUtils.getThemeColor(context)
        }

        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding and appBarViewModel are set here, and the builders
        // add views into the inflated containers.
        binding.viewModel = appBarViewModel

        createToolbar(layoutInflater, binding.toolBarContainer)
        createFixedToolbar(layoutInflater, binding.fixedToolBarContainer)
        createContentView(layoutInflater, binding.contentContainer)
    }

    fun setRefreshing(refreshing: Boolean) {
        appBarViewModel.refreshing.setValue(refreshing)
    }

    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        super.onUserVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            ServiceLocator.billingRedirectPort().setPriority()
        }
    }

    open fun setEmptyState(empty: Boolean) {
        appBarViewModel.emptyState.setValue(empty)
    }

    /**
     * Does nothing when the fragment has no context; otherwise it lists every theme value the
     * theme manager returns.
     */
    fun showThemePicker(): Unit {
        val ctx = context ?: return

        val themes = ServiceLocator.themeManager().getThemes().map { it.value }
        // A fragment that is also a BaseView shows the list through showThemeList with the current
        // theme id. Any other fragment gets a DialogFactory list titled by theme.
        if (this is BaseView) {
            showThemeList(
                themes,
                ServiceLocator.themeManager().getCurrentThemeId()
            ) { theme ->
                ServiceLocator.themeManager().setTheme(theme.themeId)
                activity?.recreate()
            }
        } else {
            val builder =
                DialogFactory.Builder<Theme>(ctx)
            builder.addItems(
                themes.map {
                    DialogFactory.Item(
                        it, title = it.title
                    )
                }
            )
            val dialog = builder.build()
            dialog.setListener(object : DialogFactory.Listener<Theme> {
                override fun onItemSelected(position: Int, item: Any) {
                    // The cast holds because every dialog item was built from a Theme.
                    val theme = item as Theme
                    ServiceLocator.themeManager().setTheme(theme.themeId)
                    // Recreating the activity rebuilds its views under the newly set theme.
                    activity?.recreate()
                }
            })
            dialog.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
