/*
 * Moves the upstream's subscription work onto the RxJava io scheduler, delivers its emissions on
 * the Android main thread, and lifts the error-tracing operator from OperatorTraceOnError onto the
 * result.
 */
package com.evnelor.core.service;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class SchedulersAndTrace<T> implements ObservableTransformer<T, T> {
    public ObservableSource<T> apply(Observable<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");
        // The lifted operator is placed below observeOn, so it receives items and errors on the
        // main thread.
        Observable<T> tObservable = upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .lift(OperatorTraceOnError.traceOnError());

        Intrinsics.checkExpressionValueIsNotNull(tObservable, "upstream\n            .su…ceOnError.traceOnError())");
        return (ObservableSource<T>) tObservable;
    }
}
