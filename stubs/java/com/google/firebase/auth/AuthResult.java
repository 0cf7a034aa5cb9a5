// Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth). Own code.
package com.google.firebase.auth;

/**
 * Holds the user and credential; Firebase defines AuthResult as an interface.
 */
public final class AuthResult {
    private final FirebaseUser user;
    private final AuthCredential credential;

    public AuthResult(FirebaseUser user, AuthCredential credential) {
        this.user = user;
        this.credential = credential;
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AuthCredential getCredential() {
        return credential;
    }
}
