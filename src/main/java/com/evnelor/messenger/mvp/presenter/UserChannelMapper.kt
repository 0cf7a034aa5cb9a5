package com.evnelor.messenger.mvp.presenter

import unnamed.ChannelFragment
import unnamed.CurrentUserQuery

/**
 * Extracts the shared channel fragment so distinct can compare the channels.
 */
internal object UserChannelMapper : (CurrentUserQuery.UserChannel) -> ChannelFragment {
    override operator fun invoke(userChannel: CurrentUserQuery.UserChannel): ChannelFragment {
        return userChannel.fragments().channelFragment()
    }
}
