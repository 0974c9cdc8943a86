/*
 * Receives the loading, empty, retry and cancel events of a cache store, and its item selections.
 */
package unnamed

import com.belroto.meb.business.store.model.cache.CacheValue

interface CacheStoreCallback {
    fun onLoadStart()
    fun onEmpty()
    fun onRetry()
    fun onCancel()
    fun onItemSelected(cacheValue: CacheValue, name: String, isDeepLink: Boolean, position: Int)
}
