package app.hilt.ui;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MusicBandViewModelResolver implements Factory {

    /**
     * The key string goes through Preconditions, and the result is cast back to String.
     */
    public static String resolveViewModelName() {
        return (String)Preconditions.checkNotNullFromProvides(MusicBandViewModelName.getViewModelName());
    }
}
