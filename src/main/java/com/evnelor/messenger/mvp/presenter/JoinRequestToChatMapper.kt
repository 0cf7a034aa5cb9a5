/*
 * Function object that maps a join request view object to the chat it carries by reading its chat
 * property.
 */
package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.viewObjects.ChatViewObject
import app.mapping.JoinRequestViewObject

internal object JoinRequestToChatMapper : (JoinRequestViewObject) -> ChatViewObject {
    override operator fun invoke(joinRequestResponse: JoinRequestViewObject): ChatViewObject {
        return joinRequestResponse.chat
    }
}
