/*
 * Base Rx subscriber that routes stream errors. CoubException.Service goes to an overridable hook
 * that does nothing by default. Any exception that is not a CoubException is logged to Crashlytics
 * and scheduled to crash the app. Other CoubException subtypes reach neither hook.
 */
package com.evnelor.android.io;

import com.evnelor.android.App;
import com.crashlytics.android.Crashlytics;

import rx.Subscriber;

public abstract class CoubServiceSubscriber<T> extends Subscriber<T> {
    @Override public void onCompleted() {

    }
    @Override public void onError(Throwable e) {
        if(e instanceof CoubException) {
            if(e instanceof CoubException.Service) {
                final CoubException.Service serviceException = (CoubException.Service) e;
                onServiceException(serviceException);

            }
        } else {
            //Непредвиденные исключения вообще не ожидаемы
            onUnhandledException(e);
        }
    }

    protected void onServiceException(CoubException.Service e) {

    }


    /**
     * Override to change the fatal path; the default both logs the error and asks App to throw it
     * later as fatal.
     */
    protected void onUnhandledException(Throwable e) {
        Crashlytics.logException(e);
        App.scheduleThrowFatalException(new RuntimeException("Unhandled service error", e));
    }
}
