/*
 * Keeps one activity in a static weak reference: each setActivity call replaces it, and
 * getActivity returns null before any call or after collection.
 */
package app.resources2;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class CurrentActivity {
    public static WeakReference activityRef;

    public static Activity getActivity() {
        Reference ref = CurrentActivity.activityRef;
        if (ref != null) {
            return (Activity) ref.get();
        }
        return null;
    }

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
