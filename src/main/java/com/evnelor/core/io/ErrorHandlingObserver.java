/*
 * RxJava observer base that sorts errors: an HTTP failure, direct or as the direct cause, becomes
 * an HTTP CoubException.Service carrying its response; an IO failure becomes a NETWORK one with no
 * response; anything else is logged. onSubscribe and onComplete do nothing, and subclasses supply
 * onNext.
 */
package com.evnelor.core.io;

import java.io.IOException;

import logging.Logger;

import retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public abstract class ErrorHandlingObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // empty
    }

    @Override
    public void onComplete() {
        // empty
    }

    @Override
    public void onError(Throwable e) {
        // HTTP checks run before the IO check, and only the exception and its direct cause are
        // examined; deeper causes fall through to logging.
        if (e instanceof HttpException) {
            onServiceException(new CoubException.Service(CoubException.Service.ErrorType.HTTP,
                    ((HttpException) e).response()));
        } else if (e.getCause() instanceof HttpException) {
            onServiceException(new CoubException.Service(CoubException.Service.ErrorType.HTTP,
                    ((HttpException) e.getCause()).response()));
        } else if (e instanceof IOException || e.getCause() instanceof IOException) {
            onServiceException(new CoubException.Service(CoubException.Service.ErrorType.NETWORK, null));
        } else {
            logError(e);
        }
    }

    /**
     * Empty by default, so unless a subclass overrides it, HTTP and network errors are dropped
     * without logging.
     */
    public void onServiceException(CoubException.Service e) {

    }

    public final void logError(Throwable t) {
        Logger.e(t);
    }
}
