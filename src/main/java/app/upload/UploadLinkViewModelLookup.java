/*
 * Returns the upload link view model's class name after checkNotNullFromProvides confirms it is
 * non-null.
 */
package app.upload;

import dagger.internal.Preconditions;

public abstract class UploadLinkViewModelLookup implements dagger.internal.Factory {

    public static String resolveViewModel() {
        return Preconditions.checkNotNullFromProvides(UploadLinkViewModelName.getClassName())   ;
    }
}
