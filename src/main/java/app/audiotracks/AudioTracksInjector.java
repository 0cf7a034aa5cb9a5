package app.audiotracks;

/**
 * Implemented by the object O0() returns; AudioTracksBaseFragment casts to it when attaching.
 */
public interface AudioTracksInjector {
    void injectAudioTracksFragment(AudioTracksFragment fragment);
}
