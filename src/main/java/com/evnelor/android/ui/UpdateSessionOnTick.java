/*
 * Discards each emitted Long and asks the shared session manager to update the session, for RxJava
 * streams.
 */
package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import io.reactivex.functions.Consumer;

public final class UpdateSessionOnTick<T> implements Consumer<Long> {
    /**
     * Holds no per-call state, so this single instance can be reused everywhere.
     */
    public static final UpdateSessionOnTick INSTANCE = new UpdateSessionOnTick();

    UpdateSessionOnTick() {
    }

    @Override
    public final void accept(Long it) {
        SessionManager.INSTANCE.updateSession();
    }
}
