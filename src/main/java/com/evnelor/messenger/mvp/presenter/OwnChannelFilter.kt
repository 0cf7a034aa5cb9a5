/*
 * Predicate that keeps a channel view object only when SessionManager.isMyChannel returns true for
 * that channel's name.
 */
package com.evnelor.messenger.mvp.presenter

import com.evnelor.core.service.SessionManager
import com.evnelor.core.viewObjects.ChannelViewObject

internal object OwnChannelFilter : (ChannelViewObject) -> Boolean {
    override operator fun invoke(channelViewObject: ChannelViewObject): Boolean {
        return SessionManager.isMyChannel(channelViewObject.name)
    }
}
