package app.hilt.ui;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class MusicBandViewModelResolver implements ViewModelKeysProvider {

    /**
     * The key string goes through ViewModelKeyLookup, and the result is cast back to String.
     */
    public static String resolveViewModelName() {
        return (String)ViewModelKeyLookup.lookup(MusicBandViewModelName.getViewModelName());
    }
}
