// Stand-in for the product-analytics SDK behind tracker.EventTracker (analytics is not rebuilt):
// events and user properties go to the debug log. Only the members the app calls.
package tracker;

import android.util.Log;

import org.json.JSONObject;

public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Log.d("EventTracker", event);
    }

    public void logEvent(String event, JSONObject properties) {
        Log.d("EventTracker", event + " " + properties);
    }

    public void setUserProperties(JSONObject properties) {
        Log.d("EventTracker", "user properties " + properties);
    }
}
