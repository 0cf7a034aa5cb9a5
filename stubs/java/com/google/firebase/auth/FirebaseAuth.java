// Stand-in for Firebase Authentication (com.google.firebase.auth), which no registry serves: the
// members the app calls. Sign-in is not rebuilt; this keeps no signed-in user. Own code.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
