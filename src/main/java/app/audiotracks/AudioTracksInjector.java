package app.audiotracks;

/**
 * Implemented by the object generatedComponent() returns; AudioTracksBaseFragment casts to it when attaching.
 */
public interface AudioTracksInjector {
    void injectAudioTracksFragment(AudioTracksFragment fragment);
}
