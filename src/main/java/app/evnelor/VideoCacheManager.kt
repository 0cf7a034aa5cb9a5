/*
 * Preloads the first part of a clip's video and audio into an ExoPlayer cache on a background
 * coroutine. It times those downloads to set a shared fast-connection flag. preloadMedia launches
 * the work, cacheUrl fetches one URL through a cache-backed data source while bandwidth sampling
 * runs, and updateConnectionSpeed copies the sampled quality into SessionManager. Without a cache,
 * preloading does nothing and the size reads zero.
 */
package app.evnelor

import android.content.Context
import android.net.Uri
import com.evnelor.core.service.SessionManager
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.facebook.network.connectionclass.DeviceBandwidthSampler

class VideoCacheManager(context: Context, private val cache: Cache?) {
    private val dataSourceFactory: DefaultDataSourceFactory =
        DefaultDataSourceFactory(context, "LoopaAndroid")

    private fun cacheUrl(url: String?) {
        if (url == null || url.isBlank() || cache == null) {
            return
        }
        // Position 0 and length 1024 * 512 = 524288 bytes, so only the opening half mebibyte of
        // each file is stored.
        val dataSpec = DataSpec(Uri.parse(url), 0, 1024 * 512.toLong(), null)
        val dataSource = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .createDataSource()
        // The writer skips what is already cached, so only the missing bytes are fetched.
        // Only the download is timed. A failure is caught inside, so stopSampling() always pairs
        // with startSampling().
        DeviceBandwidthSampler.getInstance().startSampling()
        try {
            CacheWriter(dataSource, dataSpec, null, null).cache()
        } catch (e: Exception) {
            // a failed preload is ignored
        }
        DeviceBandwidthSampler.getInstance().stopSampling()
        updateConnectionSpeed()
    }

    fun getCacheSize(): Long {
        return cache?.cacheSpace ?: 0L
    }

    /**
     * The job runs in GlobalScope and is tied to no lifecycle, so the returned Job is the only
     * handle for cancelling it. cacheUrl blocks and never checks for cancellation, so a cancel
     * takes effect only at a yield(), after the current URL finishes.
     */
    fun preloadMedia(mediaInfo: Coub): Job {
        return GlobalScope.launch(Dispatchers.Default) {
            cacheUrl(mediaInfo.videoUrl)
            yield()
            cacheUrl(mediaInfo.audioUrl)
            yield()
        }
    }

    private fun updateConnectionSpeed() {
        // Only a POOR reading clears the flag.
        val isFastConnection: Boolean =
            ConnectionClassManager.getInstance().currentBandwidthQuality !== ConnectionQuality.POOR
        SessionManager.isFastConnection = isFastConnection
    }
}
