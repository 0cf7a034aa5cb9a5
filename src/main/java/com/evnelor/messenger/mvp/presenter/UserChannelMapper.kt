/*
 * Function object that maps a current-user channel entry to the ChannelSummary held in its channel
 * property.
 */
package com.evnelor.messenger.mvp.presenter

import app.chat.adapters.ChannelSummary
import app.chat2.CurrentUserQuery

internal object UserChannelMapper : (CurrentUserQuery.Channel) -> ChannelSummary {
    override operator fun invoke(userChannel: CurrentUserQuery.Channel): ChannelSummary {
        return userChannel.channel
    }
}
