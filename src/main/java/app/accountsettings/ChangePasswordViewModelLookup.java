package app.accountsettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the lookup key of the change password view model.
 */
public abstract class ChangePasswordViewModelLookup implements Factory {
    public static String getViewModelClass() {
        String lookupKey = ChangePasswordViewModelName.getViewModelName();

        return Preconditions.checkNotNullFromProvides(lookupKey);
    }
}
