/*
 * Static setters for an injector: one stores an OrientationLocker in orientationManager, the other
 * stores a PlayerControls instance in the preferences field.
 */
package app.base;

import app.resources2.OrientationLocker;
import app.resources2.PlayerControls;

import com.evnelor.android.ui.SingleFeedActivity;

public abstract class SingleFeedMembersInjector {
    public static void injectFeedSource(SingleFeedActivity instance, OrientationLocker orientationLocker) {
        instance.orientationManager = orientationLocker;
    }

    public static void injectFeedRepository(SingleFeedActivity instance, PlayerControls playerControls) {
        instance.preferences = playerControls;
    }
}
