package di.modules;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.Cache;

import app.evnelor.VideoCacheManager;
import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class VideoCacheProvider implements ViewModelKeysProvider {
    /**
     * The VideoCacheManager comes from the module's provideSessionManager, built from the
     * application and the ExoPlayer cache. The module must not be null.
     */
    public static VideoCacheManager provideVideoCache(SessionModule module, Application app, Cache exoCache) {
        return ViewModelKeyLookup.checkNotNull(module.provideSessionManager(app, exoCache));
    }

}
