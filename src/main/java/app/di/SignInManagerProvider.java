/*
 * Static provider that builds a GoogleAuthUtilWrapper from the Application through
 * GoogleSignInModule.provideSignInRepository, and throws if the module hands back null.
 */
package app.di;

import android.app.Application;

import app.auth.GoogleAuthUtilWrapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SignInManagerProvider implements Factory {
    public static GoogleAuthUtilWrapper provideSignInManager(GoogleSignInModule googleSignInModule, Application application) {
        return Preconditions.checkNotNullFromProvides(googleSignInModule.provideSignInRepository(application));
    }
}
