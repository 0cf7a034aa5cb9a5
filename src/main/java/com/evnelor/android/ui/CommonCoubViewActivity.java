/*
 * Pauses playback whenever the screen pauses or a phone call starts, and resumes it after a call
 * ends, through the PlaybackInterruptible methods that subclasses implement. onStart creates a
 * CallStateListener and registers it with the TelephonyManager; onStop unregisters it and drops
 * the reference, so a listener exists only between those two calls. The listener holds the
 * activity through a WeakReference and ignores events once that reference has been cleared.
 */
package com.evnelor.android.ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

import unnamed.PlaybackInterruptible;

public abstract class CommonCoubViewActivity extends CoubSessionActivity implements PlaybackInterruptible {
    public TelephonyManager telephonyManager;
    public CommonCoubViewActivity.CallStateListener callStateListener;

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh listener is made on each start, because onStop nulls out the previous one.
        this.telephonyManager = (TelephonyManager)this.getSystemService("phone");
        CommonCoubViewActivity.CallStateListener listener = this.callStateListener = new CommonCoubViewActivity.CallStateListener(this);
        this.telephonyManager.listen((PhoneStateListener)listener, 32);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing 0 stops all callbacks for this listener; this relies on onStart having already
        // set telephonyManager.
        this.telephonyManager.listen((PhoneStateListener)this.callStateListener, 0);
        this.callStateListener = (CommonCoubViewActivity.CallStateListener)null;
    }

    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<CommonCoubViewActivity> activityRef;
        /**
         * Set when this listener pauses for a call; state 0 resumes only if it is true, so an idle
         * event does not restart playback that was never paused for a call.
         */
        public boolean interruptedByCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PlaybackInterruptible target = (PlaybackInterruptible)this.activityRef.get();
            // State 0 resumes; states 1 and 2 share one branch that pauses. Other states, or a
            // cleared reference, do nothing.
            switch(state) {
                case 0:
                    if (target != null && this.interruptedByCall) {
                        target.resumePlayback();
                        return;
                    }
                    break;
                case 1:
                case 2:
                    if (target != null) {
                        target.pausePlayback();
                        this.interruptedByCall = true;
                        return;
                    }
            }

        }

        public CallStateListener(CommonCoubViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }
}
