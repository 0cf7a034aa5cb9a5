/*
 * Builds a new player with a default track selector on each call. The caller owns the returned
 * player.
 */
package di.modules

import android.app.Application
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class PlayerModule {

    fun providePlayer(application: Application): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(application)
            .setTrackSelector(DefaultTrackSelector(application))
            .build()
    }
}
