/*
 * Function object that maps a chat member to the channel view object it holds, returning the
 * member's channel property as is.
 */
package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.core.viewObjects.ChannelViewObject

internal object ChatMemberToChannelMapper : (ChatMember) -> ChannelViewObject {
    override operator fun invoke(chatMember: ChatMember): ChannelViewObject {
        return chatMember.channel
    }
}
