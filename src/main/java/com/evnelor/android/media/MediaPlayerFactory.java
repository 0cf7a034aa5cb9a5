/*
 * Creates a new MediaPlayer. Both branches of the context and SDK check build the same plain
 * instance.
 */
package com.evnelor.android.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

public class MediaPlayerFactory {

    public static MediaPlayer createMediaPlayer(Context context) {
        return (context != null && Build.VERSION.SDK_INT >= 19) ? new MediaPlayer() : new MediaPlayer();
    }

}
