/*
 * Shared consumer for a one-shot timer tick that ignores the tick value and asks SessionManager to
 * update the session once.
 */
package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import io.reactivex.functions.Consumer;

public final class SingleUpdateListener<T> implements Consumer<Long> {

    public static final SingleUpdateListener INSTANCE = new SingleUpdateListener();

    @Override
    public final void accept(Long it) {
        SessionManager.INSTANCE.updateSession();
    }

}
