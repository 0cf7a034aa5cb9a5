/*
 * Injects dependencies into a MusicBandFragment; HiltBaseFragment casts its component to this
 * interface.
 */
package app.hilt.ui;

public interface FragmentInjector {
    void inject(MusicBandFragment fragment);
}
