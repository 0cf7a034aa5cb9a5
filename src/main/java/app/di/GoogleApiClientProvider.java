package app.di;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;

import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class GoogleApiClientProvider implements ProviderFactory {
    public static GoogleApiClient provideGoogleApiClient(GoogleSignInModule googleSignInModule, Application application) {
        // Builds the GoogleApiClient from the application through GoogleSignInModule, with the
        // result passed through checkNotNull.
        return (GoogleApiClient) ProvisionChecks.checkNotNull(googleSignInModule.provideGoogleApiClient(application));
    }
}
