package app.upload2;

import factory.ViewModelKeyLookup;
import factory.ViewModelKeysProvider;

public abstract class ViewModelNameProvider implements ViewModelKeysProvider {

    /**
     * Passes the fixed view model name through ViewModelKeyLookup.checkNotNull.
     */
    public static String provideViewModelName() {
        return ViewModelKeyLookup.checkNotNull(UploadDraftViewModelNames.getViewModelName());
    }
}
