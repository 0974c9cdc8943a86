package unnamed

import android.content.ContentValues
import com.belroto.meb.dataaccess.webservice.newsfeed.NewsFeedDataModel

/** The news items already shown to the signed-in user as a popup (users.last_news_feed_id_list, ids joined by commas). */
object NewsFeedSeenList {
    private fun userName() = AppContainer.userManager().getCurrentUser()?.getUsername()

    /**
     * Without a signed-in user the set is empty. Pieces that are not numbers are dropped, so
     * "3,7,x" gives {3, 7} and an empty column gives none.
     */
    suspend fun ids(): Set<Int> = userName()?.let { name ->
        DatabaseUtil.executeDb { db ->
            db.query("users", arrayOf("last_news_feed_id_list"), "user_name = ?", arrayOf(name), null, null, null).use {
                if (it.moveToFirst()) it.getString(0).orEmpty().split(',').mapNotNull(String::toIntOrNull).toSet() else emptySet()
            }
        }
    }.orEmpty()

    /** The popups of the feed not shown yet, which count as shown from now on. */
    suspend fun takeUnseen(feeds: List<NewsFeedDataModel>): List<NewsFeedDataModel> {
        val name = userName() ?: return emptyList()
        val seen = ids()
        // Items without an id are never counted as unseen, so they are never returned here.
        val unseen = feeds.filter { it.news_feed_id != null && it.news_feed_id !in seen }
        if (unseen.isNotEmpty()) DatabaseUtil.executeDb { db ->
            val values = ContentValues().apply { put("last_news_feed_id_list", (seen + unseen.mapNotNull { it.news_feed_id }).joinToString(",")) }
            db.update("users", values, "user_name = ?", arrayOf(name))
        }
        return unseen
    }
}
