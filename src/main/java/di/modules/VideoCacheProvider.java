/*
 * Supplies a VideoCacheManager from SessionModule.provideSessionManager, given the Application and
 * ExoPlayer Cache; checkNotNullFromProvides rejects a null result from the module.
 */
package di.modules;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.Cache;

import app.evnelor.VideoCacheManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VideoCacheProvider implements Factory {
    public static VideoCacheManager provideVideoCache(SessionModule module, Application app, Cache exoCache) {
        return Preconditions.checkNotNullFromProvides(module.provideSessionManager(app, exoCache));
    }

}
