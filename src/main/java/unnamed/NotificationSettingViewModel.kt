/*
 * A loadable settings row for push notifications, whose title and description are observable
 * fields filled in from the mode. Mode 0 and mode 1 set different descriptions. Any other mode
 * leaves both fields unchanged, so they stay empty if given at construction. isSelected starts
 * from the given flag, and isLoading starts false.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.belroto.meb.R

class NotificationSettingViewModel(
    mode: Int,
    selected: Boolean
) : LoadableItemViewModel {
    override val title: ObservableField<String> = ObservableField()
    override val description: ObservableField<String> = ObservableField()

    private val defaultTitle =  "Push Notifications"
    private val pushTitle =  "Push Notifications"

    private val defaultDescription =  "การแจ้งเตือนแบบ Push Notifications"
    private val pushDescription =  "Enable push notification"

    override fun getLayoutId() = R.layout.recyclerview_item_setting_notification
    override val isSelected: ObservableBoolean = ObservableBoolean(selected)
    override val isLoading: ObservableBoolean = ObservableBoolean(false)

    /**
     * Runs after the fields declared above it, so the text constants and observable fields already
     * exist when setMode reads them.
     */
    init {
        setMode(mode)
    }

    /**
     * Public so the row can be switched later; the bound views update through the observable
     * fields.
     */
    fun setMode(mode: Int) {
        when(mode) {
            0 -> {
                title.set(defaultTitle)
                description.set(defaultDescription)
            }
            1 -> {
                title.set(pushTitle)
                description.set(pushDescription)
            }
        }
    }
}
