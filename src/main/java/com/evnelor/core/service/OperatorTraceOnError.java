/*
 * RxJava operator that passes values, subscription and completion straight through. It wraps only
 * errors, keeping the real error as the cause and giving the wrapper a stack trace that shows
 * where the operator was created.
 */
package com.evnelor.core.service;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.ObservableOperator;

public class OperatorTraceOnError<T> implements ObservableOperator<T, T> {

    /**
     * Captured when the operator is constructed, meaning when the chain is assembled and not when
     * an error occurs; every subscriber shares this one trace.
     */
    private final StackTraceElement[] trace = new Throwable().getStackTrace();

    static <T> OperatorTraceOnError<T> traceOnError() {
        return new OperatorTraceOnError<>();
    }

    public Observer<? super T> apply(final Observer<? super T> child) {
        return new Observer<T>() {
            public void onSubscribe(Disposable d) {
                child.onSubscribe(d);
            }

            public void onNext(T value) {
                child.onNext(value);
            }

            public void onError(Throwable e) {
                child.onError(new TracedException(e, trace));
            }

            public void onComplete() {
                child.onComplete();
            }
        };
    }

    static class TracedException extends RuntimeException {
        TracedException(Throwable throwable, StackTraceElement[] stackTrace) {
            super(throwable);
            setStackTrace(stackTrace);
        }
    }
}
