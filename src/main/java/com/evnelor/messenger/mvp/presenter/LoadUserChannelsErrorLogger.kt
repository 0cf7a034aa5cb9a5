/*
 * Error handler that sends the error's message, which may be null, to Analytics.logError under the
 * loadUserChannels key.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object LoadUserChannelsErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logError("loadUserChannels", error.message)
    }
}
