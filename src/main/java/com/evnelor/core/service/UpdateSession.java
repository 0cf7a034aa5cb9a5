/*
 * Passes each item of a stream through unchanged and calls SessionManager.updateSession as a side
 * effect for every item emitted.
 */
package com.evnelor.core.service;

import unnamed.Consumer;
import unnamed.Observable;
import unnamed.ObservableSource;
import unnamed.Transformer2;

public final class UpdateSession<T> implements Transformer2<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.doOnNext(new Consumer<T>() {
            @Override
            public void accept(T t) {
                SessionManager.INSTANCE.updateSession();
            }
        });
    }
}
