package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelHelper {
    /** The owner's view model of that type, under [key] when one is given. */
    fun <T : ViewModel> obtain(owner: ViewModelStoreOwner, type: Class<T>, key: String?): T =
        ViewModelProvider(owner).let { if (key == null) it[type] else it[key, type] }

    /**
     * The smallest width does not change with rotation, so a device counts as a tablet in both
     * orientations.
     */
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
