/*
 * Base activity for feed-viewing screens that pauses the feed when the activity pauses or when a
 * phone call rings or is active, and resumes it once the call ends. The telephony service is
 * fetched in onCreate, a call-state listener is registered in onStart and unregistered in onStop,
 * so calls are only watched while the activity is started. The safe calls on telephonyManager mean
 * listening is skipped if the service was never fetched.
 */
package com.evnelor.android.ui

import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.KeyEvent
import com.evnelor.core.service.SessionManager
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import java.lang.ref.WeakReference

abstract class MvpCommonCoubViewActivity<V : MvpView, P : MvpPresenter<V>> : MvpCoubSessionActivity<V, P>(), FeedListener {

    private var telephonyManager: TelephonyManager? = null
    private var callStateListener: CallStateListener? = null

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (
            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
            keyCode == KeyEvent.KEYCODE_VOLUME_UP
        ) {
            // Either volume key marks sound as on in the session, and the key still falls through
            // to super so normal volume handling happens too.
            SessionManager.setSoundOn(true)
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onPause() {
        super.onPause()
        onFeedPaused()
    }

    override fun onStart() {
        super.onStart()
        callStateListener = CallStateListener(this)
        telephonyManager?.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the same instance registered in onStart; clearing the field lets the next
        // onStart build a fresh listener whose callInProgress starts false.
        telephonyManager?.listen(callStateListener, PhoneStateListener.LISTEN_NONE)
        callStateListener = null
    }

    // Pauses the feed while a call is ringing or active and resumes it once the phone is idle again.
    private class CallStateListener internal constructor(activity: MvpCommonCoubViewActivity<*, *>) : PhoneStateListener() {
        /**
         * A weak reference, so the registered listener does not keep the activity reachable; each
         * callback checks for null before touching it.
         */
        private val activityRef: WeakReference<MvpCommonCoubViewActivity<*, *>>
        private var callInProgress: Boolean = false

        init {
            activityRef = WeakReference(activity)
        }

        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            val activity = activityRef.get()
            when (state) {
                // Resume only follows an earlier pause: ringing, then off-hook, then idle gives
                // two pauses and one resume, while an idle report with no call before it does
                // nothing.
                TelephonyManager.CALL_STATE_IDLE -> if (activity != null && callInProgress) {
                    activity.onFeedResumed()
                }
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> if (activity != null) {
                    activity.onFeedPaused()
                    callInProgress = true
                }
            }
        }
    }
}
