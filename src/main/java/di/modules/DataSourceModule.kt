/*
 * Wraps the default data source in a cache-reading factory when CacheHolder has a cache. Otherwise
 * it returns the default factory.
 */
package di.modules

import android.app.Application
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

class DataSourceModule {

    fun provideDataSourceFactory(application: Application): DataSource.Factory {
        // "ClipAndroid" is the user agent string for upstream requests.
        val dataSourceFactory = DefaultDataSourceFactory(
            application,
            "ClipAndroid"
        )

        // The cache has to exist when this runs; a factory already returned does not pick up a
        // cache created later.
        if (CacheHolder.getCache() != null) {
            return CacheDataSource.Factory()
                .setCache(CacheHolder.getCache()!!)
                .setUpstreamDataSourceFactory(dataSourceFactory)
        }

        return dataSourceFactory
    }
}
