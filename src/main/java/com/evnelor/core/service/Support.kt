/*
 * Returns UpdateSession() typed as an ObservableTransformer<T, T>, for use in an Observable
 * compose chain.
 */
package com.evnelor.core.service

import io.reactivex.ObservableTransformer

fun <T> updateSession(): ObservableTransformer<T, T> {
    return UpdateSession()
}
