package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Inflates a data-binding layout with the theme of the inflater's context. */
object ThemeInflater {
    /**
     * With attachToParent false, parent only supplies layout parameters. The caller chooses T.
     */
    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T? =
        DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent)
}
