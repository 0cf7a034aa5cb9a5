/*
 * Adds periodic session refresh to the base activity. run asks the session manager to update the
 * session, and timers built with Observable.timer call run once or repeatedly. The current session
 * is observed from creation and passed to the onSessionReceived hook. The timer is disposed on
 * pause. On resume, if startSessionTimer was ever called, one immediate update is scheduled unless
 * a live timer exists.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.SessionManager;

import java.util.concurrent.TimeUnit;

import unnamed.Disposable;
import unnamed.Observable;

public abstract class CoubSessionActivity extends CoubActivity implements Runnable {
    public long sessionIntervalMillis;
    public boolean sessionActive;
    public Disposable sessionTimer;

    public void ensureSessionScheduled() {
        Disposable disposable = this.sessionTimer;
        // Schedules only when there is no timer or the last one was disposed, so a resume does not
        // stack a second timer on a live one.
        if (disposable == null || disposable.isDisposed()) {
            scheduleTimer(0);
        }
    }

    public void startSessionTimer(long j) {
        this.sessionActive = true;
        this.sessionIntervalMillis = j;
        // repeat resubscribes after each firing, giving one run every j milliseconds until
        // disposed.
        this.sessionTimer = Observable.timer(j, TimeUnit.MILLISECONDS).repeat().subscribe(l -> run());
    }

    public final void scheduleTimer(long j) {
        // One-shot: calls run once after j milliseconds, so scheduleTimer(0) runs it without
        // delay.
        this.sessionTimer = Observable.timer(j, TimeUnit.MILLISECONDS).subscribe(l -> run());
    }

    public void onSessionUpdated(SessionVO sessionVO) {
        onSessionReceived(sessionVO);
    }

    public SessionVO getLastSession2() {
        return CoubService.getInstance().getLastSession();
    }

    public boolean isSessionActive() {
        return this.sessionActive;
    }

    public void restartSessionTimer() {
        // Needs both an active session and a positive interval; otherwise the current timer is
        // left alone.
        if (this.sessionActive && this.sessionIntervalMillis > 0) {
            Disposable disposable = this.sessionTimer;
            if (disposable != null) {
                disposable.dispose();
            }
            scheduleTimer(this.sessionIntervalMillis);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SessionManager.INSTANCE.getCurrentSession().observe(this, this::onSessionUpdated);
    }

    @Override
    public void onPause() {
        super.onPause();
        Disposable disposable = this.sessionTimer;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSessionActive()) {
            ensureSessionScheduled();
        }
    }

    @Override
    public void run() {
        SessionManager.INSTANCE.updateSession();
    }

    /**
     * Empty by default; subclasses override it to react to each new session.
     */
    public void onSessionReceived(SessionVO sessionVO) {
    }
}
