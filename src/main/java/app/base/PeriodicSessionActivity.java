/*
 * Refreshes the current session on an RxJava timer and reacts to session changes. run asks
 * SessionManager for an update. The timer subscription is disposed in onPause and rescheduled in
 * onResume while running is set. onSessionLoaded is the hook subclasses override to receive each
 * new session.
 */
package app.base;

import android.os.Bundle;

import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.SessionManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class PeriodicSessionActivity extends TransitionActivity implements Runnable {
    public long interval;
    public boolean running;
    /**
     * Holds whichever timer is current, repeating or single; each scheduling call replaces the
     * reference.
     */
    public Disposable subscription;

    public boolean isRunning() {
        return this.running;
    }

    // Refreshes the session every period milliseconds until the subscription is disposed.
    public void startRepeating(long period) {
        this.running = true;
        this.interval = period;
        // RxJava's timer uses the computation scheduler by default, so run is invoked off the main
        // thread; with a period of 5000, calls come at roughly 5 s, 10 s and 15 s.
        this.subscription = Observable.timer(period, TimeUnit.MILLISECONDS).repeat().subscribe(tick -> onRepeatTick(tick));
    }

    public final void onRepeatTick(Long tick) {
        run();
    }

    public void restartTimer() {
        // Does nothing before startRepeating or when interval is 0; otherwise the current timer is
        // replaced by a single run after interval ms.
        if (this.running && this.interval > 0) {
            Disposable disposable = this.subscription;
            if (disposable != null) {
                disposable.dispose();
            }
            scheduleOnce(this.interval);
        }
    }

    public final void scheduleOnce(long delay) {
        this.subscription = Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(tick -> onSingleTick(tick));
    }

    public final void onSingleTick(Long tick) {
        run();
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is tied to this activity's lifecycle, so session updates arrive only while
        // the activity is an active owner.
        SessionManager.INSTANCE.getCurrentSession().observe(this, session -> onSessionChanged(session));
    }

    public void onSessionChanged(SessionVO sessionVO) {
        onSessionLoaded(sessionVO);
    }

    /**
     * Empty by default; a subclass overrides this to react to each session value delivered through
     * onSessionChanged.
     */
    public void onSessionLoaded(SessionVO sessionVO) {
    }

    @Override 
    public void onPause() {
        super.onPause();
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void run() {
        SessionManager.INSTANCE.updateSession();
    }

    @Override 
    public void onResume() {
        super.onResume();
        if (isRunning()) {
            ensureScheduled();
        }
    }

    public void ensureScheduled() {
        Disposable disposable = this.subscription;
        // After onPause has disposed the timer, this schedules one immediate run, with a delay of
        // 0, when the activity resumes.
        if (disposable == null || disposable.isDisposed()) {
            scheduleOnce(0);
        }
    }
}
