package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData.ActionType
import com.belroto.meb.newfeed.model.NewsFeedAdapterItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** The news feed's view (the news feed dialog): its list's states, the page an item opens, closing. */
interface NewsFeedView {
    fun showTapToRetry()
    fun showEmptyItem()
    fun clearViewState()
    fun hideLoading()
    fun updateNewsFeed(items: List<IBaseAdapterItemWithDiffCallback>)
    fun goToPage(actionType: ActionType, title: String)
    fun closeView()
}

/** Opens a news item's page: a book's detail or a web page in the main screen, or the browser. */
object NewsFeedNavigator {
    fun navigate(activity: Activity, actionType: ActionType, title: String) {
        // Both comment actions open the book's detail page too, the same as GoToBook.
        val uri = when (actionType) {
            is ActionType.GoToBook -> NavigationUris.deepLinkBookDetail(actionType.bookId)
            is ActionType.GoToComment -> NavigationUris.deepLinkBookDetail(actionType.bookId)
            is ActionType.GoToReplyComment -> NavigationUris.deepLinkBookDetail(actionType.bookId)
            is ActionType.OpenWebView ->
                NavigationUris.build(NavigationUris.webPage(actionType.url, AppContainer.session().userId.takeIf { actionType.isRequireToken }, title))
            is ActionType.OpenExternalBrowser -> return activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionType.url)))
            // An unknown action opens nothing.
            ActionType.Unknown -> return
        }
        activity.startActivity(activity.getMainActivityIntentWithExtraChildUri(uri))
    }
}

/** The feed's items as the news feed dialog's body lists them. */
fun List<NewsFeedAdapterItem>.toItemList(): List<Any> = this
