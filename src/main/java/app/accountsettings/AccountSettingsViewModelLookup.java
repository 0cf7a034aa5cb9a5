package app.accountsettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the lookup key of the account settings view model.
 */
public abstract class AccountSettingsViewModelLookup implements Factory {
    public static String getViewModelClass() {
        String lookupKey = AccountSettingsViewModelName.getViewModelName();

        // The cast assumes the value found for this key is a String.
        return (String) Preconditions.checkNotNullFromProvides(lookupKey);
    }
}
