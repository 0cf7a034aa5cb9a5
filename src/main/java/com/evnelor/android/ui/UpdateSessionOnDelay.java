package com.evnelor.android.ui;

import com.evnelor.core.service.SessionManager;

import unnamed.RxConsumer;

/**
 * Same behaviour as UpdateSessionOnTick, used for one-shot delays; the emitted value is ignored.
 */
public final class UpdateSessionOnDelay<T> implements RxConsumer<Long> {
    public static final UpdateSessionOnDelay INSTANCE = new UpdateSessionOnDelay();

    UpdateSessionOnDelay() {
    }

    @Override
    public final void accept(Long it) {
        SessionManager.INSTANCE.updateSession();
    }
}
