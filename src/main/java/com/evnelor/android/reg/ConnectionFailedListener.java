/*
 * Listener for Google API client connection failures whose callback drops the ConnectionResult
 * without retrying or reporting it; its single static instance holds no state.
 */
package com.evnelor.android.reg;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public static final ConnectionFailedListener instance = new ConnectionFailedListener();

    @Override
    public final void onConnectionFailed(ConnectionResult it) {
        // Connection failures are ignored.
    }
}
