// Stand-in for Firebase Authentication's FirebaseAuthWebException (com.google.firebase.auth): a
// failed web sign-in with its error code. Own code.
package com.google.firebase.auth;

public class FirebaseAuthWebException extends Exception {
    private final String errorCode;

    public FirebaseAuthWebException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
