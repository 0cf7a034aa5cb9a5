package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Logs failures loading the user's channels; the view is not updated.
 */
internal object LoadUserChannelsErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "loadUserChannels".logError(error.message)
    }
}
