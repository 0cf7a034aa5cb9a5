/*
 * Error handler that sends the error's message, which may be null, to Analytics.logError under the
 * loadNextMessages key.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object LoadNextMessagesErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logError("loadNextMessages", error.message)
    }
}
