package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Logs failures fetching messages after the last one, after all retries.
 */
internal object LoadNextMessagesErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "loadNextMessages".logError(error.message)
    }
}
