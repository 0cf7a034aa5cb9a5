package app.reg.reset;

import dagger.internal.Preconditions;

public abstract class PasswordResetViewModelLookup implements dagger.internal.Factory {

    public static String resolveViewModel() {
        // The result of Preconditions.checkNotNullFromProvides is cast to String, so it must be one.
        return (String) Preconditions.checkNotNullFromProvides(PasswordResetViewModelName.getClassName())   ;
    }
}
