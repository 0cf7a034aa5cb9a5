// Stand-in for Firebase Authentication (com.google.firebase.auth), which no registry serves: the
// members the app calls. Sign-in is not rebuilt: a sign-in with a provider (Twitter) completes at
// once with the stand-in's account for that provider, which the stand-in back end signs in or
// signs up by its uid. Own code.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private FirebaseUser currentUser;

    public void signOut() {
        currentUser = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** No sign-in is left pending across activities here. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String id = provider.getProviderId().replace(".com", "");
        currentUser = new FirebaseUser(id + "-standin", null, null, id + " user");
        OAuthCredential credential = new OAuthCredential(provider.getProviderId(),
                id + "-standin-token", id + "-standin-secret");
        return Tasks.forResult(new AuthResult(currentUser, credential));
    }
}
