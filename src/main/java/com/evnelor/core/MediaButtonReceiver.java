/*
 * Accepts media button broadcasts and ignores them; onReceive has an empty body.
 */
package com.evnelor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // do nothing
    }
}
