package unnamed

import android.app.Activity
import android.content.Intent

/** Decides what the link in an intent leads to, and hands it on. */
object LinkDataResolver {
    /**
     * A book's page goes to the screen of this app that takes the store's links; any other link of the store's web host
     * is opened by the app that handles it.
     */
    @JvmStatic
    fun resolve(activity: Activity, intent: Intent): LinkDataType {
        // Only the intent's data uri is read; extras play no part.
        val uri = intent.data
        if (!LinkDataParser.hasLinkData(uri)) return LinkDataType.None
        // The uri is not null here: hasLinkData returned true, so a host matched.
        if (EbookPathParser.parseFromPath(uri!!) != null) {
            // setPackage keeps a book's page inside this app instead of letting another app take
            // it.
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName))
            return LinkDataType.LibraryDetail
        }
        // No package is set, so the system picks the app that opens the link.
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        return LinkDataType.Open
    }
}
