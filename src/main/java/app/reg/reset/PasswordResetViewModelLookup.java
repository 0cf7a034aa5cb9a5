/*
 * Returns the password reset view model's class name after checkNotNullFromProvides confirms it is
 * non-null.
 */
package app.reg.reset;

import dagger.internal.Preconditions;

public abstract class PasswordResetViewModelLookup implements dagger.internal.Factory {

    public static String resolveViewModel() {
        return Preconditions.checkNotNullFromProvides(PasswordResetViewModelName.getClassName())   ;
    }
}
