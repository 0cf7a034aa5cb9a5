package app.di;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class GoogleSignInApiProvider implements ProviderFactory {
    public static GoogleSignInApi provideGoogleSignInApi(GoogleSignInModule googleSignInModule) {
        // Delegates to GoogleSignInModule.provideGoogleSignInApi, with the result passed through
        // checkNotNull.
        return (GoogleSignInApi) ProvisionChecks.checkNotNull(googleSignInModule.provideGoogleSignInApi());
    }
}
