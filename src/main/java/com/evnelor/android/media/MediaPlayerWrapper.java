/*
 * Adapts an ExoMediaPlayer to the PlayerWrapper interface as a looping music-stream player.
 * prepareAsync builds the player and sets the state to PREPARING, and the prepared callback moves
 * it to PREPARED; stop releases the player. The surface is remembered so it can be given before or
 * after the player exists.
 */
package com.evnelor.android.media;

import android.media.AudioManager;
import android.view.Surface;

import com.evnelor.android.App;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerWrapper extends PlayerWrapper implements IMediaPlayer.OnPreparedListener {
    private AbstractMediaPlayer mp;
    private Surface surface;

    private boolean audioOnly;

    @Override
    public void start() {
        // start, pause and resume need a player: prepareAsync must have run, and stop must not
        // have released it since.
        mp.start();
    }

    @Override
    public void stop() {
        if(mp != null) {
            mp.stop();
            mp.release();
            // Nulling the field makes a second stop a no-op.
            mp = null;
        }
    }

    @Override
    public void prepareAsync(final String filePath, String _debugId) {
        setState(State.PREPARING);

        mp = new ExoMediaPlayer(App.getContext());

        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mp.setLooping(true);
        mp.setOnPreparedListener(this);
        if (surface != null) {
            mp.setSurface(surface);
        }

        try {
            // A failed setDataSource is only logged, noting whether the file is missing or
            // unreadable; preparation is still attempted.
            mp.setDataSource(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e("Media player::setDataSource failed! %s", String.valueOf(_debugId));
            File file = new File(filePath);
            if( !file.exists()) {
                 Timber.e("File %s not exists", String.valueOf(_debugId));
            } else if(!file.canRead()) {
                 Timber.e("File %s is not readable", String.valueOf(_debugId));
            }
        }

        try {
            // An IllegalStateException here is logged, and the state stays PREPARING.
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            Timber.e("Media player::prepareAsync failed!");
        }
    }

    @Override
    public void resume() {
        mp.start();
    }


    @Override
    public void pause() {
        mp.pause();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        setState(State.PREPARED);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mp != null) {
            mp.setSurface(surface);
        }
        // Kept so the next prepareAsync attaches it to the new player.
        this.surface = surface;
    }
}
