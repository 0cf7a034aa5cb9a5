/*
 * Holds one shared MixpanelAPI client, made once by initService from the token string resource.
 * trackEvent sends the event name with the event as properties and does nothing without a client;
 * flushEvents flushes and clears it, so initService must run again before later tracking.
 */
package com.evnelor.android.mixpanel;

import android.content.Context;

import com.evnelor.android.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class MixpanelService {

    private static MixpanelAPI mixpanel;

    public static void initService(Context ctx) {
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(ctx, ctx.getResources().getString(R.string.mixpanel_token));
        }
    }

    public static void trackEvent(Event event) {
        if (mixpanel != null) {
            mixpanel.track(event.getName(), event);
        }
    }

    public static void flushEvents() {
        if (mixpanel != null) {
            mixpanel.flush();
        }
        mixpanel = null;
    }
}
