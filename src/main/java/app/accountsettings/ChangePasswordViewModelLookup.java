package app.accountsettings;

import qm.c_2;
import qm.f_2;

/**
 * Provides the lookup key of the change password view model.
 */
public abstract class ChangePasswordViewModelLookup implements c_2 {
    public static String getViewModelClass() {
        String lookupKey = ChangePasswordViewModelName.getViewModelName();

        // The cast assumes the value found for this key is a String.
        return (String) f_2.d(lookupKey);
    }
}
