package app.state;

import app.di.ViewModelKeyLookup;
import app.di.ViewModelKeysProvider;

public abstract class GalleryVideosViewModelResolver implements ViewModelKeysProvider {
    public static String resolveGalleryVideosViewModel() {
        // Passes the class-name literal through ViewModelKeyLookup and casts the result back to
        // String.
        return (String) ViewModelKeyLookup.requireNonNull(GalleryVideosViewModelName.galleryVideosViewModelClassName());
    }
}
