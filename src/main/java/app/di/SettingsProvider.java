package app.di;

import app.auth.Settings;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class SettingsProvider implements ProviderFactory {
    public static Settings provideSettings(GoogleSignInModule googleSignInModule) {
        // Comes from provideAuthTokenStore, passed through checkNotNull.
        return (Settings) ProvisionChecks.checkNotNull(googleSignInModule.provideAuthTokenStore());
    }
}
