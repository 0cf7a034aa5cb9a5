/*
 * Holds the shared LRU evictor and at most one media cache. Once a cache is set, it cannot be
 * replaced or cleared.
 */
package di.modules

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import kotlin.properties.Delegates

object CacheHolder {

    /**
     * Limit of 314572800 bytes (300 MiB), the same figure CacheModule checks against free space.
     */
    private val cacheEvictor = LeastRecentlyUsedCacheEvictor(314572800L)

    // A new cache is accepted only while none is set.
    private val cacheDelegate = Delegates.vetoable<Cache?>(null) { _, oldValue, _ ->
        oldValue == null
    }

    private var heldCache: Cache? by cacheDelegate

    fun getCacheEvictor() = cacheEvictor

    fun getCache() = heldCache

    fun setCache(cache: Cache?) {
        // After a cache is set, both null and a different cache are rejected.
        CacheHolder.heldCache = cache
    }
}
