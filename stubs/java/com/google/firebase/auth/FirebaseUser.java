// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth). Own code.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * A profile fixed from four constructor values.
 */
public final class FirebaseUser {
    private final String uid;
    private final String email;
    private final String phoneNumber;
    private final String displayName;

    public FirebaseUser(String uid, String email, String phoneNumber, String displayName) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null here, unlike Firebase when a profile photo is set.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
