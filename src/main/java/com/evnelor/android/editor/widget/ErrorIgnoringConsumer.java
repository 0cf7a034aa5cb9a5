/*
 * RxJava error callback that accepts any Throwable and does nothing with it, so the failure is
 * dropped.
 */
package com.evnelor.android.editor.widget;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer<T> implements Consumer<Throwable> {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer<>();

    @Override
    public final void accept(Throwable e) {

    }
}
