/*
 * Singleton (Throwable) -> Unit callback that discards every error it receives without logging.
 */
package com.evnelor.android.mvp.presenter

internal object IgnoreErrorHandler : (Throwable) -> Unit {
    private fun onError(it: Throwable) {}

    override fun invoke(it: Throwable) = onError(it)
}
