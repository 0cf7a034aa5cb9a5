package app.accountsettings;

/**
 * Holds the full class name of the account settings view model.
 */
public abstract class AccountSettingsViewModelName {
    /**
     * Full class name of the account settings view model.
     */
    public static String getViewModelName() {
        // AccountSettingsViewModelLookup passes this exact text as its lookup key, so it must
        // match the class name.
        return "com.evnelor.android.accountSettings.AccountSettingsViewModel";
    }
}
