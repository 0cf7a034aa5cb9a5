/*
 * RxJava consumer that ignores each emitted Long and triggers a session update through the shared
 * session manager.
 */
package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import io.reactivex.functions.Consumer;

public final class UpdateSessionOnDelay<T> implements Consumer<Long> {
    /**
     * Holds no state, so one shared instance can serve every subscriber.
     */
    public static final UpdateSessionOnDelay INSTANCE = new UpdateSessionOnDelay();

    UpdateSessionOnDelay() {
    }

    @Override
    public final void accept(Long it) {
        SessionManager.INSTANCE.updateSession();
    }
}
