/*
 * Wraps one notification for a list adapter, copying its fields and deriving display values. These
 * include a bold copy of the content, an icon chosen by action type, and a span size of 2 when the
 * title is blank. isReadState is true while the notification is unread. A callback registered in
 * init recolors backgroundColor whenever that flag changes, so markAsRead updates the background
 * through binding.
 */
package unnamed

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData.ActionType
import com.belroto.meb.view.ThemeBindingHelper
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class NotificationItemViewModel(val notification: NotificationModel) : IBaseAdapterItemWithDiffCallback {
    private val id = notification.id
    val content = notification.content
    val title = notification.title
    val summary = notification.summary
    val actionType = notification.actionType
    val detail = notification.detail
    /**
     * Starts as the negation of notification.isRead, so true means unread.
     */
    val isReadState = ObservableBoolean(!notification.isRead)
    /**
     * The first color follows the same negated flag: an unread notification gets the card
     * background, a read one gets the main background.
     */
    val backgroundColor = ObservableInt(resolveBackgroundColor(!notification.isRead))
    /**
     * Built from content on first access and never rebuilt; the bold span covers the whole text.
     */
    val styledContent: SpannableString by lazy {
        val styleSpan = StyleSpan(Typeface.BOLD)
        SpannableString(content).apply {
            setSpan(styleSpan, 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    /**
     * Web and browser actions share the news icon, and both comment actions share the message
     * icon. Unknown gets the default icon. Any other type, such as GoToBook, has no icon.
     */
    val icon: Drawable? = when(actionType) {
        is ActionType.OpenWebView -> loadDrawable(R.drawable.icon_news)
        is ActionType.OpenExternalBrowser -> loadDrawable(R.drawable.icon_news)
        is ActionType.GoToComment -> loadDrawable(R.drawable.icon_message)
        is ActionType.GoToReplyComment -> loadDrawable(R.drawable.icon_message)
        // Matched by equality rather than by type, unlike the branches above.
        ActionType.Unknown -> loadDrawable(R.drawable.icon_default_noti)
        else -> null
    }
    val goToBook: Boolean = actionType is ActionType.GoToBook
    val selectable: Boolean = false
    val titleEmpty = title.isBlank()
    val spanSize = if (titleEmpty) 2 else 1

    init {
        isReadState.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val observableBoolean = sender as ObservableBoolean
                // ObservableBoolean notifies only when its value actually changes, so repeated
                // markAsRead calls recolor only once.
                backgroundColor.set(resolveBackgroundColor(observableBoolean.get()))
            }
        })
    }

    fun markAsRead() {
        isReadState.set(false)
    }

    /**
     * Read state, action type and detail are not compared, so a change in only those fields does
     * not count as new content.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is NotificationItemViewModel &&
                item.id == this.id &&
                item.content == this.content &&
                item.title == this.title &&
                item.summary == this.summary
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        // Identity rests on the notification id alone.
        return (item as? NotificationItemViewModel)?.id == this.id
    }

    /**
     * Receives the isReadState value, which is true while unread; true selects the card background
     * color.
     */
    private fun resolveBackgroundColor(isRead: Boolean): Int {
        return if (isRead) ThemeBindingHelper.cardBackgroundColor() else ThemeBindingHelper.mainBackgroundColor()
    }

    fun loadDrawable(resId: Int): Drawable? = UIUtils.getDrawable(resId)

    override fun getLayoutId(): Int {
        return R.layout.recyclerview_item_notification2
    }
}
