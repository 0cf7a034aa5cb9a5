package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Error handler for marking a chat read; it logs only the message.
 */
internal object MarkChatAsReadErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "markChatAsRead".logError(error.message)
    }
}
