package app.accountsettings;

import qm.c_2;
import qm.f_2;

/**
 * Provides the lookup key of the account settings view model.
 */
public abstract class AccountSettingsViewModelLookup implements c_2 {
    public static String getViewModelClass() {
        String lookupKey = AccountSettingsViewModelName.getViewModelName();

        // The cast assumes the value found for this key is a String.
        return (String) f_2.d(lookupKey);
    }
}
