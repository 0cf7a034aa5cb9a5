// Stand-in for Firebase Performance's URL connection wrapper (performance monitoring is not
// rebuilt): hands the connection back unchanged. Only the member the app calls.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
