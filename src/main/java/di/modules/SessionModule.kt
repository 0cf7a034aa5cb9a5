/*
 * Builds a VideoCacheManager from the application and a cache that may be null.
 */
package di.modules

import android.app.Application
import com.google.android.exoplayer2.upstream.cache.Cache
import app.evnelor.VideoCacheManager

class SessionModule {

    fun provideSessionManager(application: Application, cache: Cache?): VideoCacheManager {
        return VideoCacheManager(application, cache)
    }
}
