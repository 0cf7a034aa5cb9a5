/*
 * RxJava consumer that ignores the tick value and asks SessionManager to update the session;
 * callers share the single INSTANCE.
 */
package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import io.reactivex.functions.Consumer;

final class SessionUpdateOnce<T> implements Consumer<Long> {
    public static final SessionUpdateOnce INSTANCE = new SessionUpdateOnce<>();

    @Override
    public void accept(Long tick) {
        onTick(tick);
    }

    public final void onTick(Long tick) {
        SessionManager.INSTANCE.updateSession();
    }
}
