/*
 * RxJava consumer that discards each tick and calls SessionManager's session update; one shared
 * INSTANCE serves every subscription.
 */
package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import io.reactivex.functions.Consumer;

final class SessionUpdateRepeater<T> implements Consumer<Long> {
    public static final SessionUpdateRepeater INSTANCE = new SessionUpdateRepeater<>();

    @Override
    public void accept(Long tick) {
        onTick(tick);
    }

    public final void onTick(Long tick) {
        SessionManager.INSTANCE.updateSession();
    }
}
