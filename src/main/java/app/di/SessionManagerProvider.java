package app.di;

import app.auth.TwitterAuthManager;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class SessionManagerProvider implements ProviderFactory {
    public static TwitterAuthManager provideSessionManager(GoogleSignInModule googleSignInModule) {
        // Comes from provideAuthStorage, and the result is passed through checkNotNull.
        return (TwitterAuthManager) ProvisionChecks.checkNotNull(googleSignInModule.provideAuthStorage());
    }
}
