package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens what a page links to: a web page, or a media clip in the app that plays its type. */
interface MediaActionHandler {
    fun openLink(url: String) {
        open(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openMedia(type: String, url: String, title: String) {
        open(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "$type/*").putExtra(Intent.EXTRA_TITLE, title))
    }

    private fun open(intent: Intent) {
        // Only an Activity may implement this interface, because the cast throws otherwise.
        try {
            (this as Activity).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A link that no app can open is only logged.
            AppLogger.warn("MediaActionHandler", "nothing opens $intent")
        }
    }
}
