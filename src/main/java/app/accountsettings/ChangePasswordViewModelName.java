package app.accountsettings;

/**
 * Holds the full class name of the change password view model.
 */
public abstract class ChangePasswordViewModelName {
    /**
     * Full class name of the change password view model.
     */
    public static String getViewModelName() {
        // ChangePasswordViewModelLookup passes this exact text as its lookup key, so it must match
        // the class name.
        return "com.evnelor.android.accountSettings.ChangePasswordViewModel";
    }
}
