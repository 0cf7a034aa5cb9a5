/*
 * Consumer that ignores each item it receives and asks SessionManager to queue a session update
 * job.
 */
package com.evnelor.core.service;

import io.reactivex.functions.Consumer;

final class UpdateSessionConsumer<T> implements Consumer<T> {
    public static final UpdateSessionConsumer INSTANCE = new UpdateSessionConsumer();

    public final void accept(T it) {
        SessionManager.INSTANCE.updateSession();
    }
}
