/*
 * Error handler that sends the error's message, which may be null, to Analytics.logError under the
 * loadChat key.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object LoadChatErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logError("loadChat", error.message)
    }
}
