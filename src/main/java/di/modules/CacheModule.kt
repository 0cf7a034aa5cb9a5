/*
 * Creates the media cache in a "media" folder under the app's cache directory and registers it in
 * CacheHolder. getCache returns null if initialize never ran or the space check failed.
 */
package di.modules

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class CacheModule {

    companion object {

        fun initialize(context: Context) {
            val cacheDir = context.cacheDir

            // The cache is only created when more than 300 MB are free.
            if (cacheDir.usableSpace > 314572800L) {
                // If initialize runs again, CacheHolder keeps the first cache.
                CacheHolder.setCache(SimpleCache(File(cacheDir, "media"), CacheHolder.getCacheEvictor()))
            }
        }
    }

    fun getCache(): Cache? {
        return CacheHolder.getCache()
    }
}
