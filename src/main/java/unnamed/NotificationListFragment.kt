/*
 * Lists the signed-in user's notifications as a scrolling column of text rows, redrawn from the
 * shown list whenever the manager reports loaded pages, new items or an empty centre. onStart
 * subscribes this fragment to the NotificationManager and then refreshes, and onStop marks the
 * state stopped and unsubscribes. Each row parses its notification's message into NotificationData
 * and reads its title, content, colour and icon from a NotificationItemViewModel. A tap marks the
 * row read, asks the manager to mark the notification opened, redraws it as opened and starts the
 * page its data routes to.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationData
import com.belroto.meb.dataaccess.webservice.notification.model.mapToNotificationBusinessModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.launch

/**
 * The notification centre (the CONTACT tab, whose badge counts the notifications not received yet):
 * the signed-in user's notifications, newest first; a tap marks one opened and opens the page it names.
 */
class NotificationListFragment : Fragment(), NotificationSubscriber {
    override val state = NotificationSubscriberState()
    /**
     * Looked up on each use rather than kept.
     */
    private val manager get() = ServiceLocator.notificationManager()
    /**
     * The rows drawn, newest id first; an incoming item replaces a shown one with the same id.
     */
    private val shown = mutableListOf<PushNotification>()
    /**
     * Nulled with the view, so a later show draws nothing.
     */
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { list = it })
        }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Cleared before subscribing, so loads started now treat the screen as shown.
        state.isStopped = false
        // Subscribe and refresh run one after the other in the same coroutine.
        IoScope.launch {
            manager.subscribeNotifications(this@NotificationListFragment)
            // The centre has marked every notification received: the badge is counted again.
            manager.refreshAndNotify()
        }
    }

    override fun onStop() {
        state.isStopped = true
        manager.unsubscribe(this)
        super.onStop()
    }

    /**
     * A load that is not initialized replaces the list; an initialized one merges into it.
     */
    override fun onNotificationsLoaded(items: List<PushNotification>, initialized: Boolean) = show(items, append = initialized)

    override fun onNewNotifications(items: List<PushNotification>) = show(items, append = true)

    override fun onFirstPage() = show(emptyList(), append = false)

    /**
     * The remaining reports leave the rows as they are.
     */
    override fun onNoNewData() {}

    override fun onNotInitialized() {}

    override fun onLoadFailed() {}

    override fun onError() {}

    private fun show(items: List<PushNotification>, append: Boolean) {
        // Every change to shown runs inside a UiScope launch, together with the view rebuild.
        UiScope.launch {
            if (!append) shown.clear()
            // Merge by id: shown 5 and 3 with incoming 3 and 7 gives 5, 3, 7, which the sort turns
            // into 7, 5, 3.
            shown.removeAll { old -> items.any { it.id == old.id } }
            shown += items
            shown.sortByDescending { it.id }
            list?.removeAllViews()
            shown.forEach { notification -> list?.addView(row(notification)) }
        }
    }

    /** A notification's row, drawn from its item's view model: its icon, title and content, the unread ones marked. */
    private fun row(notification: PushNotification): View {
        val data = dataOf(notification)
        // A message that did not parse still gets a row, from a NotificationData holding just the
        // id and opened flag.
        val item = NotificationItemViewModel((data ?: NotificationData(id = notification.id, isOpened = notification.isOpened)).mapToNotificationBusinessModel())
        return TextView(requireContext()).apply {
            text = android.text.SpannableStringBuilder(if (item.isReadState.get()) "● " else "").append(item.title).append("\n").append(item.styledContent)
            setTextColor(Color.BLACK)
            setBackgroundColor(item.backgroundColor.get())
            setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
            compoundDrawablePadding = 16
            setPadding(32, 24, 32, 24)
            isClickable = true
            // The background is recoloured from the view model at once, before open redraws the
            // list.
            setOnClickListener { item.markAsRead(); setBackgroundColor(item.backgroundColor.get()); open(notification, data) }
        }
    }

    private fun open(notification: PushNotification, data: NotificationData?) {
        // Not awaited: receivedAt becomes the current time, and the local redraw below does not
        // wait for this call.
        IoScope.launch { manager.markNotificationOpened(notification.copy(receivedAt = DateTimeUtils.now().time)) }
        show(listOf(notification.copy(isOpened = true)), append = true)
        // No parsed data or no route opens nothing; a route starting with http goes to
        // ACTION_VIEW, anything else to the main activity as a child uri.
        val route = data?.let { NotificationIntents.route(AppContainer.session(), it) } ?: return
        startActivity(if (route.startsWith("http")) android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(route)) else requireContext().getMainActivityIntentWithExtraChildUri(route))
    }

    companion object {
        /** A page's message as a notification (the stand-in's messages are its JSON); null when it does not parse. */
        fun dataOf(notification: PushNotification): NotificationData? = try {
            @Suppress("UNCHECKED_CAST")
            val map = Gson().fromJson(notification.payload.message, Map::class.java) as? Map<String, Any?>
            // The notification's own id overrides any id key in the message, since + replaces an
            // existing key.
            map?.let { NotificationData.createFromMap(it + ("id" to notification.id), notification.isOpened) }
        } catch (e: JsonParseException) {
            null
        }
    }
}
