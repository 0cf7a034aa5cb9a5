/*
 * Static setters that assign an AuthFragment's social-auth manager and presenter from outside the
 * class by writing its public fields.
 */
package app.auth2;

import app.auth.SocialAuthManager;
import auth2.RegistrationPresenter;

public abstract class AuthFragmentSetters {

    public static void setSocialAuthManager(AuthFragment authFragment, SocialAuthManager authManager) {
        authFragment.socialAuthManager = authManager;
    }

    public static void setPresenter(AuthFragment authFragment, RegistrationPresenter presenter2) {
        authFragment.presenter2 = presenter2;
    }
}
