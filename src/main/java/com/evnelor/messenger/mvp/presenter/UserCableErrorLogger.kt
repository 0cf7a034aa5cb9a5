/*
 * Error handler that records a failure with Analytics.logFailure under the subscribeToUserCable
 * key, ignoring the Throwable and its message.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object UserCableErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logFailure("subscribeToUserCable")
    }
}
