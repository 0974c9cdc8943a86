/*
 * Thin wrappers over DataBindingUtil that return the binding as the caller's T. T is erased, so a
 * wrong type fails with a cast error at the caller.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Inflates a data-binding layout and gives its binding. */
object BindingInflater {
    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T =
        DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent)

    /**
     * Replaces the activity's content view with the layout.
     */
    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T = DataBindingUtil.setContentView(activity, layoutId)

    /** The activity's content, as setContentView. */
    @JvmStatic
    fun <T : ViewDataBinding> inflate(activity: Activity, layoutId: Int): T = setContentView(activity, layoutId)
}
