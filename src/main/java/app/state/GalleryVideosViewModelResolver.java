/*
 * Supplies the gallery-videos view-model class name through Dagger's non-null check, which throws
 * on null; a literal source means it always comes back unchanged.
 */
package app.state;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GalleryVideosViewModelResolver implements Factory {
    public static String resolveGalleryVideosViewModel() {
        // Passes the class-name literal through Preconditions.
        return Preconditions.checkNotNullFromProvides(GalleryVideosViewModelName.galleryVideosViewModelClassName());
    }
}
