/*
 * Static provider that returns the SocialAuthManager produced by
 * GoogleSignInModule.provideAuthTokenStore, with a null result rejected by
 * checkNotNullFromProvides.
 */
package app.di;

import app.auth.SocialAuthManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SettingsProvider implements Factory {
    public static SocialAuthManager provideSettings(GoogleSignInModule googleSignInModule) {
        return Preconditions.checkNotNullFromProvides(googleSignInModule.provideAuthTokenStore());
    }
}
