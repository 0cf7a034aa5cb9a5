// Stand-in for Fabric's Crashlytics (crash reporting is not rebuilt): logs what it is given to the
// debug log and reports nothing. Only the members the app calls.
package com.crashlytics.android;

import timber.log.Timber;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Timber.w(throwable);
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setString(String key, String value) {
    }
}
