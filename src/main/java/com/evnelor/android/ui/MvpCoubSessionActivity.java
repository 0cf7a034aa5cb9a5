/*
 * Keeps the shared session refreshed through SessionManager while a subclass screen is in the
 * foreground. Updates run on RxJava timers whose live subscription is kept in updateSubscription,
 * and each tick asks SessionManager to update. Subclasses get every published session through
 * onSessionLoaded. onPause disposes the timer, and onResume starts one immediate update only when
 * repeating was set.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.SessionManager;

import java.util.concurrent.TimeUnit;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class MvpCoubSessionActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpCoubActivity<V, P>
{


    public Disposable updateSubscription;
    public boolean repeating = false;

    public final void startUpdatesIfIdle()
    {
        Disposable subscription = updateSubscription;
        // Only starts a timer when none exists or the last one completed or was disposed, so an
        // update that is already pending is not doubled.
        if (subscription == null || subscription.isDisposed())
            scheduleUpdate(0);
    }

    public final void startRepeatingUpdates(long updateTimeout)
    {
        repeating = true;
        // repeat() resubscribes after each tick, so a timeout of 5000 gives one update every 5000
        // ms until the subscription is disposed.
        updateSubscription = Observable.timer(updateTimeout, TimeUnit.MILLISECONDS)
                                       .repeat()
                                       .subscribe(RepeatingUpdateListener.INSTANCE);
    }

    public final void scheduleUpdate(long updateTimeout)
    {
        updateSubscription = Observable.timer(updateTimeout, TimeUnit.MILLISECONDS)
                                       .subscribe(SingleUpdateListener.INSTANCE);
    }

    public final SessionVO getLastSession()
    {
        return SessionManager.INSTANCE.getLastSession();
    }

    public final boolean isRepeating()
    {
        return repeating;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SessionManager.INSTANCE.getCurrentSession().observe(this, (SessionVO it) -> onSessionLoaded(it));
    }

    public abstract void onSessionLoaded(SessionVO session);

    @Override
    public void onPause()
    {
        super.onPause();
        if (updateSubscription != null)
            updateSubscription.dispose();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (isRepeating())
            startUpdatesIfIdle();
    }

}
