package di.modules

import com.google.android.exoplayer2.upstream.cache.Cache
import core.SizeLimitCacheEvictor
import kotlin.properties.Delegates

object CacheHolder {

    /**
     * Same 314572800-byte limit that CacheModule requires free.
     */
    private val cacheEvictor = SizeLimitCacheEvictor(314572800L)

    // A new cache is accepted only while none is set.
    private val cacheDelegate = Delegates.vetoable<Cache?>(null) { _, oldValue, _ ->
        oldValue == null
    }

    private var cache: Cache? by cacheDelegate

    fun getCacheEvictor() = cacheEvictor

    fun getCache() = cache

    /**
     * After the first non-null cache, later calls, null included, are rejected.
     */
    fun setCache(cache: Cache?) {
        CacheHolder.cache = cache
    }
}
