package com.evnelor.android.editor.widget;

import unnamed.RxConsumer;

/**
 * Discards every error; it holds no state, so one shared INSTANCE serves all subscriptions.
 */
public final class ErrorIgnoringConsumer<T> implements RxConsumer<Throwable> {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer<>();

    @Override
    public final void accept(Throwable e) {

    }
}
