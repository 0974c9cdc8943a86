package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.myshelf.navigation.model.CollectionNavigationData
import com.belroto.meb.myshelf.view.MyShelfFragment

/** A bottom tab's page: a container holding the tab's own fragment stack. */
class RootFragment : BaseNavigationFragment(), BaseView {
    /**
     * Read from the arguments on each access. newInstance must have set them, and a missing or
     * unknown name throws.
     */
    private val rootType get() = RootType.valueOf(requireArguments().getString("rootType")!!)
    /**
     * E.g. "root_SHELF", so each tab's fragment tags are kept apart.
     */
    override val tagPrefix get() = rootType.tag

    override fun getContainerId() = R.id.rootContainer

    // The tab's first page; a tab whose page is not in the build yet is an empty page.
    override fun createInitialFragment(): Fragment = when (rootType) {
        RootType.SHELF -> MyShelfFragment.newInstance()
        RootType.SETTING -> com.belroto.meb.setting.NewSettingFragment.newInstance()
        RootType.CONTACT -> NotificationListFragment()
        // the store's pager: its home, then the buffet
        RootType.STORE -> StoreMainFragment.newInstance()
        RootType.SCANNER -> com.belroto.meb.scanner.ScannerFragment.createInstance()
        RootType.MY_LIST -> MyListFragment()
        else -> Fragment()
    }

    /** A collection of the shelf opens as a shelf of its books, the setting's edit profile, change password and edit follow their pages; other uris go to the page shown. */
    override fun navigateTo(navigationUri: String) {
        // The parsed navigation is used only when its state is Empty; otherwise collection is null
        // and the checks below decide.
        val collection = parseNavigationUri(navigationUri)?.takeIf { it.state == ViewState.Empty }?.navigation
        if (rootType == RootType.SHELF && collection?.navigationValue != null) {
            // The tag carries navigationValue, so each collection gets its own entry, e.g.
            // "root_SHELF:collection:42".
            showFragment(MyShelfFragment.newInstance(collection), "${rootType.tag}:collection:${collection.navigationValue}")
        } else if (rootType == RootType.SETTING && navigationUri == NavigationUris.build(MainPageUris.editProfile())) {
            // the settings' edit profile page
            startActivity(android.content.Intent(requireContext(), com.belroto.meb.EditProfileActivity::class.java))
        } else if (rootType == RootType.SETTING && navigationUri == NavigationUris.build(MainPageUris.changePassword())) {
            showFragment(com.belroto.meb.setting.ChangePasswordFragment(), "${rootType.tag}:change_password")
        } else if (rootType == RootType.SETTING && navigationUri == NavigationUris.build(MainPageUris.editFollow())) {
            // the setting's edit follow: the follow list
            showFragment(MyListFragment(), "${rootType.tag}:edit_follow")
        } else (navigator.currentFragment as? UriNavigationListener)?.onNavigationUri(navigationUri) ?: super.navigateTo(navigationUri)
    }

    /** The themes as a list to pick one of. */
    override fun showThemeList(themes: List<Theme>, currentThemeId: Int, onThemeSelected: (Theme) -> Unit) =
        showSelection(null, themes, themes.firstOrNull { it.themeId == currentThemeId } ?: themes.first(), onThemeSelected)

    /** Showing or hiding the tab brings its page into or out of the user's view. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (navigator.currentFragment as? BaseFragment)?.onVisibilityChanged(!hidden)
    }

    /**
     * Built in code with the container id, so child fragments have a place without a layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FrameLayout(inflater.context).apply { id = getContainerId() }

    companion object {
        /**
         * Stores the entry's name for valueOf to read back, so renaming an entry breaks tabs
         * restored from saved state.
         */
        fun newInstance(rootType: RootType) = RootFragment().apply { arguments = bundleOf("rootType" to rootType.name) }
    }
}
