package com.evnelor.messenger.mvp.presenter;

import unnamed.hz1;
import unnamed.mw1;
import unnamed.yz1;

/**
 * One shared instance that accepts any Throwable and does nothing with it.
 */
public final class ErrorIgnorer extends yz1 implements hz1 {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return mw1.a;
    }

    public ErrorIgnorer() {
        super(1);
    }

    public final void invoke(Throwable it) {
    }
}
