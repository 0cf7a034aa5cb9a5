package app.di;

import app.auth.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SettingsProvider implements Factory {
    public static Settings provideSettings(GoogleSignInModule googleSignInModule) {
        // Comes from provideAuthTokenStore, passed through checkNotNull.
        return (Settings) Preconditions.checkNotNullFromProvides(googleSignInModule.provideAuthTokenStore());
    }
}
