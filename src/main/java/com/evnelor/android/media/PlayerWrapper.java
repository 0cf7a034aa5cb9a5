/*
 * Base for the app's players: subclasses supply the playback methods and report progress through
 * setState, which stores the state, starting at STOPPED, and notifies the one registered listener
 * on the calling thread.
 */
package com.evnelor.android.media;

import android.view.Surface;

public abstract class PlayerWrapper {

    private State state = State.STOPPED;

    public abstract void start();
    public abstract void resume();
    public abstract void pause();
    public abstract void setSurface(Surface mClipVideoSurface);
    public abstract void stop();
    
    public abstract void prepareAsync(String filePath, String videoUrl) throws Throwable;

    private OnStateChangeListener stateListener;
    
    /**
     * A new listener replaces the previous one; null turns notification off.
     */
    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }
    public State getState() {
        return state;
    }
    protected void setState(State state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public enum State {
        PREPARING,
        STOPPED,
        PREPARED
    }

    public interface OnStateChangeListener {
        void onStateChanged(State state);
    }
}
