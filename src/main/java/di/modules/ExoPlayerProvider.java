/*
 * Supplies the SimpleExoPlayer that PlayerModule builds from the Application context, and rejects
 * a null player through checkNotNullFromProvides.
 */
package di.modules;

import android.app.Application;

import com.google.android.exoplayer2.SimpleExoPlayer;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ExoPlayerProvider implements Factory {
    public static SimpleExoPlayer provideExoPlayer(PlayerModule module, Application context) {
        return Preconditions.checkNotNullFromProvides(module.providePlayer(context));
    }

}
