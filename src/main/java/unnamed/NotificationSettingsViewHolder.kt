/*
 * Binds a settings row by swapping the binding root's children for one Switch built from a
 * LoadableItemViewModel, whose toggles go to the presenter.
 */
package unnamed

import android.view.ViewGroup
import android.widget.Switch
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.notification.settings.NotificationSettingsContract.NotificationSettingsPresenter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

/** A row of the notification settings: the setting's title and description on a switch that the presenter hears. */
class NotificationSettingsViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: IBaseAdapterItemViewModel, presenter: NotificationSettingsPresenter) {
        // Any other item type leaves the row as it was.
        val setting = item as? LoadableItemViewModel ?: return
        val root = binding.root as ViewGroup
        // A reused holder drops its previous switch and that switch's listener.
        root.removeAllViews()
        root.addView(Switch(root.context).apply {
            text = "${setting.title.get().orEmpty()}\n${setting.description.get().orEmpty()}"
            isChecked = setting.isSelected.get()
            isEnabled = !setting.isLoading.get()
            setPadding(32, 24, 32, 24)
            // Added after isChecked is set, so setting the initial state does not reach the
            // presenter.
            setOnCheckedChangeListener { _, on -> presenter.onSettingSwitched(setting, on) }
        })
    }
}
