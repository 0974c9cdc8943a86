/*
 * A data class that groups a name, a cache value and a page cache, compared by all three.
 */
package unnamed

import com.belroto.meb.business.store.model.cache.CacheValue

data class PromotionStoreDeepLinkData(val name: String, val cacheValue: CacheValue, val pageCache: PageCache)
