// Stand-in for Firebase Cloud Messaging (push is not rebuilt): hands out one fixed device token,
// so the app's token registration runs. Only the members the app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult("stand-in-device-token");
    }

    /** Logout drops the device token; the stand-in keeps handing out the same one. */
    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
