/*
 * Consumer for an optional chat that ignores its argument and does nothing.
 */
package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.viewObjects.ChatViewObject

internal object ChatNoOpConsumer : (ChatViewObject?) -> Unit {
    override fun invoke(chat: ChatViewObject?) {
    }
}
