package app.upload2;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ViewModelNameProvider implements Factory {

    /**
     * Passes the fixed view model name through Preconditions.checkNotNull.
     */
    public static String provideViewModelName() {
        return Preconditions.checkNotNullFromProvides(UploadDraftViewModelNames.getViewModelName());
    }
}
