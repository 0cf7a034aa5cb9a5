// Stand-in for Firebase Crashlytics (crash reporting is not rebuilt): keeps the user id it is
// given and reports nothing. Only the members the app calls.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** Custom keys are attached to reports; none are sent here. */
    public void setCustomKey(String key, String value) {
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
    }

    /** A breadcrumb for the next report; kept nowhere. */
    public void log(String message) {
    }
}
