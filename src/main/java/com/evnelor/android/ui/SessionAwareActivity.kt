/*
 * Adds session tracking. On creation it observes the current session and passes each update to
 * subclasses, and it can trigger SessionManager.updateSession from an RxJava timer.
 * startRepeatingTimer records the interval and marks the timer active. onPause disposes the
 * subscription, and onResume restarts the repeating timer through ensureTimerRunning. If no
 * repeating timer was requested, ensureTimerRunning schedules a single immediate refresh instead.
 */
package com.evnelor.android.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class SessionAwareActivity : BaseKeepScreenOnActivity() {

    abstract fun onSessionUpdated(session : SessionVO)

    private var timerSubscription : Disposable? = null
    private var timerActive = false
    private var intervalMillis: Long = 0

    fun getLastSession() = SessionManager.getLastSession()

    fun isTimerActive(): Boolean {
        return timerActive
    }

    fun startRepeatingTimer(millis: Long) {
        timerActive = true
        intervalMillis = millis
        // timer emits once after the delay and repeat re-subscribes, so with millis 5000 an update
        // runs about every 5000 ms until disposed.
        timerSubscription =
                Observable.timer(millis, TimeUnit.MILLISECONDS)
                        .repeat()
                        .subscribe { RepeatingSessionRefresher(it) }
    }

    private fun startTimerOnce(millis: Long) {
        timerSubscription =
                Observable.timer(millis, TimeUnit.MILLISECONDS)
                        .subscribe { SingleSessionRefresher(it) }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to this activity's lifecycle, so onSessionUpdated is called only
        // while the activity is at least started.
        SessionManager.getCurrentSession().observe(this, Observer(this::onSessionUpdated))
    }

    override fun onPause() {
        super.onPause()
        timerSubscription?.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (isTimerActive()) {
            // This starts the repeating timer again at the saved interval.
            ensureTimerRunning()
        }
    }

    fun ensureTimerRunning() {
        timerSubscription.run {
            // A restart happens only when there is no subscription or it was disposed, so a
            // running timer is never duplicated.
            if (this == null || isDisposed) {
                if (timerActive) startRepeatingTimer(intervalMillis) else startTimerOnce(0)
            }
        }
    }

    /**
     * Both refresher objects ignore the emitted value and only request a session update.
     */
    private object SingleSessionRefresher : (Long) -> Unit {
        override fun invoke(t: Long) {
            SessionManager.updateSession()
        }
    }

    private object RepeatingSessionRefresher : (Long) -> Unit {
        override fun invoke(t: Long) {
            SessionManager.updateSession()
        }
    }
}
