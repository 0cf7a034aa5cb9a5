/*
 * Ties the feed's loading state to phone calls. onStart registers a call-state listener and onStop
 * unregisters it. When a call rings or goes off-hook, the listener calls hideLoading. When the
 * line returns to idle after a call, it calls showLoading. onPause also calls hideLoading.
 */
package app.base;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

import app.feed3.FeedView;

public abstract class PhoneStateActivity extends PeriodicSessionActivity implements FeedView {
    public static class PhoneStateCallback extends PhoneStateListener {

        /**
         * Set on ringing or off-hook and never cleared here, so every idle event after the first
         * call calls showLoading.
         */
        public boolean callActive = false;
        /**
         * Held weakly so the listener does not keep the activity alive; get() can return null,
         * which the null checks handle.
         */
        public WeakReference activityRef;

        public PhoneStateCallback(PhoneStateActivity activity) {
            this.activityRef = new WeakReference(activity);
        }


        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            FeedView activity = (PhoneStateActivity) activityRef.get();

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // An idle event before any call does nothing, because callActive is still
                    // false.
                    if (activity != null && callActive) {
                        activity.showLoading();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (activity != null) {
                        activity.hideLoading();
                        callActive = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public TelephonyManager telephonyManager;
    public PhoneStateCallback phoneStateListener;

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A failed service lookup or listen call is logged through Timber, and onStart still
        // completes.
        try {
            telephonyManager =
                    (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            phoneStateListener = new PhoneStateCallback(this);
            telephonyManager
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If onStart failed, telephonyManager may be null; the exception is then caught and
        // logged, and phoneStateListener keeps its old value.
        try {
            telephonyManager
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
