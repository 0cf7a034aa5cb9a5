package di.modules;

import android.app.Application;

import com.google.android.exoplayer2.SimpleExoPlayer;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class ExoPlayerProvider implements ViewModelKeysProvider {
    /**
     * Builds the SimpleExoPlayer from PlayerModule with the application context. The module must
     * not be null.
     */
    public static SimpleExoPlayer provideExoPlayer(PlayerModule module, Application context) {
        return ViewModelKeyLookup.checkNotNull(module.providePlayer(context));
    }

}
