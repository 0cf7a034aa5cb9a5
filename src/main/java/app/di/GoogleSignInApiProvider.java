/*
 * Static provider for the GoogleSignInApi supplied by GoogleSignInModule. It needs no other
 * dependencies and refuses a null module result.
 */
package app.di;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class GoogleSignInApiProvider implements Factory {
    public static GoogleSignInApi provideGoogleSignInApi(GoogleSignInModule googleSignInModule) {
        return Preconditions.checkNotNullFromProvides(googleSignInModule.provideGoogleSignInApi());
    }
}
