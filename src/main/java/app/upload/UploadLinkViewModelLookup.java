package app.upload;

import dagger.internal.Preconditions;

public abstract class UploadLinkViewModelLookup implements dagger.internal.Factory {

    public static String resolveViewModel() {
        // The result of Preconditions.checkNotNullFromProvides is cast to String, so it must be one.
        return (String) Preconditions.checkNotNullFromProvides(UploadLinkViewModelName.getClassName())   ;
    }
}
