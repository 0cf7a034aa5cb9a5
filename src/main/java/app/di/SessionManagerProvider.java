/*
 * Static provider whose TwitterAuthManager comes from GoogleSignInModule.provideAuthStorage.
 * checkNotNullFromProvides throws rather than letting null be injected.
 */
package app.di;

import app.auth.TwitterAuthManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SessionManagerProvider implements Factory {
    public static TwitterAuthManager provideSessionManager(GoogleSignInModule googleSignInModule) {
        return Preconditions.checkNotNullFromProvides(googleSignInModule.provideAuthStorage());
    }
}
