/*
 * Kotlin one-argument function that takes a Throwable, does nothing and returns Unit.
 * ChatListPresenter passes the shared INSTANCE to its subscription call so stream errors are
 * discarded.
 */
package com.evnelor.messenger.mvp.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorIgnorer extends Lambda implements Function1 {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public ErrorIgnorer() {
        super(1);
    }

    public final void invoke(Throwable it) {
    }
}
