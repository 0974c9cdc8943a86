/*
 * Bottom-navigation badge for the download list layout; its observable visible flag starts false.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.belroto.meb.R
import com.belroto.meb.view.bottomnavigation.viewmodel.IBottomNavigationBadgeViewModel

class DownloadBadgeViewModel : IBottomNavigationBadgeViewModel {

    var visible = ObservableBoolean(false)

    override val layoutId get() = R.layout.badge_download_list
}
