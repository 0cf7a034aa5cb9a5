/*
 * Static provider that asks GoogleSignInModule to build a GoogleApiClient for the given
 * Application, and throws through checkNotNullFromProvides if the module returns null.
 */
package app.di;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class GoogleApiClientProvider implements Factory {
    public static GoogleApiClient provideGoogleApiClient(GoogleSignInModule googleSignInModule, Application application) {
        return Preconditions.checkNotNullFromProvides(googleSignInModule.provideGoogleApiClient(application));
    }
}
