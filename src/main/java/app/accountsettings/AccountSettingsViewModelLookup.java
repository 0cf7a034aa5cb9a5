package app.accountsettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the lookup key of the account settings view model.
 */
public abstract class AccountSettingsViewModelLookup implements Factory {
    public static String getViewModelClass() {
        String lookupKey = AccountSettingsViewModelName.getViewModelName();

        return Preconditions.checkNotNullFromProvides(lookupKey);
    }
}
