package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Logs mark-read failures; on error the count refresh in doOnNext never runs.
 */
internal object MarkJoinRequestAsReadErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "markJoinRequestAsRead".logError(error.message)
    }
}
