package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Logs failures when setting the chat's active channel; local state is unchanged.
 */
internal object SetChatUserChannelErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "set_chat_user_channel".logError(error.message)
    }
}
