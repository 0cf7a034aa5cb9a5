/*
 * Supplies the gallery upload view model class name, failing if the provider returns null.
 */
package gallery;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GalleryViewModelLookup implements Factory {

    public static String getUploadViewModelClass() {
        return Preconditions.checkNotNullFromProvides(ViewModelNames.getUploadViewModelName());
    }
}
