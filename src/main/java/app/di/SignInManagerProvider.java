package app.di;

import android.app.Application;

import app.auth.GoogleAuthUtilWrapper;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class SignInManagerProvider implements ProviderFactory {
    public static GoogleAuthUtilWrapper provideSignInManager(GoogleSignInModule googleSignInModule, Application application) {
        // Comes from provideSignInRepository with the application, and the result is passed
        // through checkNotNull.
        return (GoogleAuthUtilWrapper) ProvisionChecks.checkNotNull(googleSignInModule.provideSignInRepository(application));
    }
}
