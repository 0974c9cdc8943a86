/*
 * Suspends inside withMainThread until ImageLoader.clearAll reports through onCleared. If
 * onCleared never fires, the caller stays suspended.
 */
package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ClearThumbnailUseCase {

    suspend fun execute() =
        withMainThread {
            suspendCoroutine<Unit> { continuation ->
                ImageLoader.clearAll(object : ClearCallback {
                    override fun onCleared() {
                        continuation.resume(Unit)
                    }
                })
            }
        }
}
