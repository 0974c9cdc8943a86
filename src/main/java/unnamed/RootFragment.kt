package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.belroto.meb.R

/** A bottom tab's page: a container holding the tab's own fragment stack. */
class RootFragment : BaseNavigationFragment() {
    private val rootType get() = RootType.valueOf(requireArguments().getString("rootType")!!)
    override val tagPrefix get() = rootType.tag

    override fun getContainerId() = R.id.rootContainer

    // The tab's first page comes in with that tab's job; until then the tab is an empty page.
    override fun createInitialFragment(): Fragment = when (rootType) {
        RootType.SETTING -> com.belroto.meb.setting.NewSettingFragment.newInstance()
        else -> Fragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FrameLayout(inflater.context).apply { id = getContainerId() }

    companion object {
        fun newInstance(rootType: RootType) = RootFragment().apply { arguments = bundleOf("rootType" to rootType.name) }
    }
}
