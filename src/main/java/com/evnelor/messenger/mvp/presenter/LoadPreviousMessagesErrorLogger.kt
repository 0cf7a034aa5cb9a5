package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Logs failures fetching messages before the first one, after all retries.
 */
internal object LoadPreviousMessagesErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "loadPreviousMessages".logError(error.message)
    }
}
