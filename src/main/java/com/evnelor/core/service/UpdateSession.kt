/*
 * Passes items through unchanged and calls SessionManager.updateSession() before each item reaches
 * downstream; errors and completion do not trigger it.
 */
package com.evnelor.core.service

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class UpdateSession<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .doOnNext { SessionManager.updateSession() }
    }
}
