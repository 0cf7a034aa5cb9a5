package gallery;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GalleryViewModelLookup implements Factory {

    public static String getUploadViewModelClass() {
        // Throws ClassCastException if the lookup yields a non-String; null passes through.
        return (String) Preconditions.checkNotNullFromProvides(ViewModelNames.getUploadViewModelName());
    }
}
