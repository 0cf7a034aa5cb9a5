/*
 * Supplies the fully qualified class name of the password reset view model.
 */
package app.reg.reset;

public abstract class PasswordResetViewModelName {

    public static String getClassName() {
        return "com.evnelor.android.reg.reset.PasswordResetViewModel";
    }
}
