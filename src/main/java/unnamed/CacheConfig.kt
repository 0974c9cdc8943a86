package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** Where the news feed's content is cached: a file in the app's cache folder. */
object CacheConfig {
    /**
     * This is a getter, so the path is read again from the app context on every access.
     */
    val cacheDirectory: String get() = AppLogger.appContext().cacheDir.path + "/newsfeed"

    val cacheFilePath: String get() = "$cacheDirectory/newsfeed.json"
}

/** The dispatcher itself (SaveCacheNewsFeedContent's form). */
fun CoroutineDispatcher.dispatcher() = this
