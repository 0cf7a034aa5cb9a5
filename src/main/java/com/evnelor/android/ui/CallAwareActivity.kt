/*
 * Adds phone-call awareness on top of the session-aware base. Between onStart and onStop, a
 * call-state listener is registered. It hides the loading indicator when a call rings or goes
 * off-hook, and shows it again when the line returns to idle after such a call. Pressing a volume
 * key turns sound on through SessionManager, and pausing the activity hides loading.
 */
package com.evnelor.android.ui

import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.KeyEvent
import app.feed3.FeedView
import com.evnelor.core.service.SessionManager
import java.lang.ref.WeakReference

abstract class CallAwareActivity : SessionAwareActivity(), FeedView {

    protected var telephonyManager : TelephonyManager? = null
    private var phoneStateListener : PhoneCallListener? = null

    override fun onCreate(savedInstanceState : Bundle?, persistentState : PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    override fun onKeyDown(keyCode : Int, event : KeyEvent) : Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Any volume up or down press turns sound on, and the key is still passed to the
            // superclass afterwards.
            SessionManager.setSoundOn(true)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        hideLoading()
    }

    override fun onStart() {
        super.onStart()
        // A new listener is created on every start, so wasCallActive begins as false after each
        // restart.
        phoneStateListener = PhoneCallListener(this)
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    override fun onStop() {
        super.onStop()
        // LISTEN_NONE unregisters this same listener instance before the reference to it is
        // dropped.
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        phoneStateListener = null
    }

    /**
     * Holds the activity only through a WeakReference, so the listener
     * does not keep the activity alive.
     */
    class PhoneCallListener(activity : CallAwareActivity) : PhoneStateListener() {

        private val activityRef = WeakReference<CallAwareActivity>(activity)
        /**
         * Once set on ringing or off-hook, this stays true for the listener's lifetime, so every
         * later idle event shows loading.
         */
        private var wasCallActive = false

        override fun onCallStateChanged(state : Int, incomingNumber : String?) {
            // After the activity has been collected this is null and both apply blocks are
            // skipped, so wasCallActive is also left unchanged.
            val activity = activityRef.get()
            when (state) {
                TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK -> {
                    activity?.apply {
                        hideLoading()
                        wasCallActive = true
                    }
                }
                TelephonyManager.CALL_STATE_IDLE -> {
                    activity?.apply {
                        if (wasCallActive) {
                            showLoading()
                        }
                    }
                }
            }
        }
    }
}
