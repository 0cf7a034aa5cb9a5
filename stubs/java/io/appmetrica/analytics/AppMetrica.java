// Stand-in for AppMetrica (analytics is not rebuilt): activation is recorded, events go to the
// debug log. Only the members the app calls.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AppMetrica {

    private static volatile boolean activated;

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        activated = true;
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
        if (activated) Log.d("AppMetrica", eventName);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        if (activated) Log.d("AppMetrica", eventName + " " + jsonValue);
    }
}
