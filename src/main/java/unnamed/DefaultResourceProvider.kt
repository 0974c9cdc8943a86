/*
 * App-wide coroutine scope whose context is read from MW0.a on each access.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object DefaultResourceProvider : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = MW0.a
}
