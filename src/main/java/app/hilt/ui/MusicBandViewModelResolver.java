/*
 * Returns the music band view model name; checkNotNullFromProvides throws a NullPointerException
 * if that name is null.
 */
package app.hilt.ui;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MusicBandViewModelResolver implements Factory {

    /**
     * The key string goes through Preconditions.
     */
    public static String resolveViewModelName() {
        return Preconditions.checkNotNullFromProvides(MusicBandViewModelName.getViewModelName());
    }
}
