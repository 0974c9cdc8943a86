/*
 * Downloads one book image at low priority and suspends until the loader reports back, returning
 * true on success and false on failure. execute switches to DefaultDispatchers' dispatcher, and
 * download then switches to CoroutineDispatchers' dispatcher before it builds the request from the
 * global context. suspendCoroutine turns the loader's callback into a suspending result.
 */
package unnamed

import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

class PreloadBookThumbnail {
    suspend fun execute(
        bookId: Int,
        fullArticleNo: String,
        fileNo: Int,
    ): Boolean = withContext(DefaultDispatchers.dispatcher()) {
        download(bookId, fullArticleNo, fileNo)
    }

    private suspend fun download(
        bookId: Int,
        fullArticleNo: String,
        fileNo: Int,
    ): Boolean = withContext(CoroutineDispatchers.dispatcher()) {
        val context = GlobalVariables.getGlobalContext()
        val loadUrl = ImageRequestFactory.build(
            context = context,
            bookId = bookId,
            fullArticleNo = fullArticleNo,
            fileNo = fileNo,
        )
        loadUrl.priority(ImagePriority.LOW)

        suspendCoroutine { continuation ->
            val imageLoadCallback = object : ImageLoadCallback<File> {
                // The loader may report more than once; only the first result resumes.
                private var resumed = false
                override fun isSafeToAssignImage(): Boolean = true
                override fun onSuccess(obj: File, cacheKey: String) {
                    // A continuation throws if it is resumed twice, and the flag prevents that.
                    if (resumed.not()) continuation.resume(true)
                    resumed = true
                }

                override fun onFailure(ex: Exception, cacheKey: String) {
                    if (resumed.not()) continuation.resume(false)
                    resumed = true
                }
            }
            // If the loader never calls back, the coroutine stays suspended.
            loadUrl.load(imageLoadCallback)
        }
    }
}
