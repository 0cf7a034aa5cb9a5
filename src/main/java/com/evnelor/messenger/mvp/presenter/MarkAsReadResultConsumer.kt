/*
 * Consumer for an optional chat that discards the value it receives and does nothing.
 */
package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.viewObjects.ChatViewObject

internal object MarkAsReadResultConsumer : (ChatViewObject?) -> Unit {
    override fun invoke(chat: ChatViewObject?) {
    }
}
