/*
 * Shared consumer for repeated timer ticks that ignores the tick value and asks SessionManager to
 * update the session each time.
 */
package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import io.reactivex.functions.Consumer;

public final class RepeatingUpdateListener<T> implements Consumer<Long> {

    public static final RepeatingUpdateListener INSTANCE = new RepeatingUpdateListener();

    @Override
    public final void accept(Long tick) {
        SessionManager.INSTANCE.updateSession();
    }

}
