/*
 * Error handler that sends the error's message, which may be null, to Analytics.logError under the
 * markChatAsRead key.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object MarkChatAsReadErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logError("markChatAsRead", error.message)
    }
}
