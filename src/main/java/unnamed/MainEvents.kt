package unnamed

import android.app.Activity
import com.belroto.meb.dataaccess.webservice.newsfeed.NewsFeedDataModel

/** A key pressed on the e-ink reader's main screen, for the page that answers it. */
class ActivityRoute(val activity: Activity?, val keyCode: Int)

/** Asks the shown lists to load again. */
class RequestRefreshEvent

/** Asks the main screen for a full shelf sync. */
class RequestSyncShelf

/** Books that could not be copied to the new storage; a name may be unknown. */
class CopyBookFail(val bookNameList: List<String?>)

/** The user chose another theme. */
class ThemeUpdated

/** The user chose another language. */
class LanguageChanged

/** New notifications arrived. */
class NewNotification(val status: NotificationStatus)

/** The news feed was loaded again. */
class NewsFeedUpdated(val newsFeeds: List<NewsFeedDataModel>?)

/** The download list tab was opened. */
class DownloadListEvent
