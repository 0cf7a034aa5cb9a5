/*
 * Error handler that sends the error's message, which may be null, to Analytics.logError under the
 * set_chat_user_channel key.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object SetChatUserChannelErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logError("set_chat_user_channel", error.message)
    }
}
