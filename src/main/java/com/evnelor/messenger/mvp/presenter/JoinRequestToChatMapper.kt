package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.viewObjects.ChatViewObject
import unnamed.JoinRequest

/**
 * Unwraps the chat from a join request so both modes share one flow.
 */
internal object JoinRequestToChatMapper : (JoinRequest) -> ChatViewObject {
    override operator fun invoke(joinRequestResponse: JoinRequest): ChatViewObject {
        return joinRequestResponse.chat
    }
}
