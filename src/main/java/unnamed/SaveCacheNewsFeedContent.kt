/*
 * Writes the given news feed list, as a string, into a cache file on the IO dispatcher. It creates
 * the cache directory first when that path is not already a directory.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.newsfeed.NewsFeedDataModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveCacheNewsFeedContent {
    suspend fun execute(newsFeeds: List<NewsFeedDataModel>) = (Dispatchers.IO.dispatcher()).run {
        withContext(this) {
            val cacheConfig = CacheConfig

            // mkdir runs only when the path is not already a directory. It creates a single level.
            File(cacheConfig.cacheDirectory).run {
                (this)
                        .takeIf { !it.isDirectory }
                        ?.mkdir()
            }

            // The whole stringified list is written to the cache file path from CacheConfig.
            AppLogger.writeToFile(StringBuilder(newsFeeds.stringify()), cacheConfig.cacheFilePath)
        }
    }
}
