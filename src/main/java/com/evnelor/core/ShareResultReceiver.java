/*
 * Turns broadcasts sent after the user picks a target in a share chooser into analytics events.
 * onReceive skips null intents and actions and routes the link-result and video-result actions to
 * their handlers. Each handler reads the screen extra and the chosen component, then logs a
 * screen-prefixed event whose parameters are filled by ShareLinkAnalytics or ShareVideoAnalytics.
 */
package com.evnelor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;
import unnamed.EventParams;

/**
 * BroadcastReceiver to receive result of sharing
 */
public final class ShareResultReceiver extends BroadcastReceiver {

    public static final class Companion {
        private Companion() {
        }
    }

    static { new Companion(); }

    public final void handleShareLink(Intent intent) {
        String screen = intent.getStringExtra("com.evnelor.intent.extra.SCREEN");
        android.content.ComponentName componentName = (android.content.ComponentName)intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");
        // The event name is the screen extra, an underscore and a fixed suffix, so screen "feed"
        // gives "feed_share_link_occurred"; a missing extra concatenates as "null".
        Analytics.logEvent(((screen + "_") + "share_link_occurred"), EventParams.build(new ShareLinkAnalytics(componentName)));
    }

    public final void handleShareVideo(Intent intent) {
        String screen = intent.getStringExtra("com.evnelor.intent.extra.SCREEN");
        android.content.ComponentName componentName = (android.content.ComponentName)intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");
        Analytics.logEvent(((screen + "_") + "share_video_occurred"), EventParams.build(new ShareVideoAnalytics(componentName)));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Each hash case is confirmed with equals, so an action that only shares the hash
                // does nothing; any other action falls through unhandled.
                switch (action.hashCode()) {
                case -740067656:
                    if (action.equals("com.evnelor.intent.action.RECEIVE_SHARE_LINK_RESULT")) {
                        handleShareLink(intent);
                    }
                    return;
                case 940176523:
                    if (action.equals("com.evnelor.intent.action.RECEIVE_SHARE_VIDEO_RESULT")) {
                        handleShareVideo(intent);
                    }
                    return;
                }
            }
        }
    }
}
