/*
 * Shows notification setting rows in a RecyclerView. Each item's layout id doubles as its view
 * type, so onCreateViewHolder inflates that layout through data binding. Each holder is then bound
 * with its item and the shared presenter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.notification.settings.NotificationSettingsContract.NotificationSettingsPresenter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

class NotificationSettingsAdapter(
    private val presenter: NotificationSettingsPresenter
) : RecyclerView.Adapter<NotificationSettingsViewHolder>() {

    /**
     * Only assigning a new list triggers a refresh. Changing the contents of the current list does
     * not redraw anything.
     */
    var items: List<IBaseAdapterItemViewModel> = emptyList()
        set(value) {
            field = value
            // The whole list is redrawn on every assignment, with no per-item diffing.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : NotificationSettingsViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        return NotificationSettingsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NotificationSettingsViewHolder, position: Int) {
        holder.bind(items[position], presenter)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Using the layout resource id as the view type means items with the same layout share
     * recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getLayoutId()
    }
}
