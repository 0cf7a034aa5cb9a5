/*
 * Error handler that sends the error's message, which may be null, to Analytics.logError under the
 * uploadImage key.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics

internal object UploadImageErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        Analytics.logError("uploadImage", error.message)
    }
}
