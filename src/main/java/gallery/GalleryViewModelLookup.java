package gallery;

import viewmodelkeys.ViewModelKeyLookup;
import viewmodelkeys.ViewModelKeysProvider;

public abstract class GalleryViewModelLookup implements ViewModelKeysProvider {

    public static String getUploadViewModelClass() {
        // Throws ClassCastException if the lookup yields a non-String; null passes through.
        return (String) ViewModelKeyLookup.lookup(ViewModelNames.getUploadViewModelName());
    }
}
