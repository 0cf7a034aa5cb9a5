package com.evnelor.messenger.mvp.model

import cl.a_2

import com.evnelor.core.service.ChannelsResponse
import com.evnelor.messenger.mvp.view.FriendsView

class FriendsViewState : a_2<FriendsView> {

    private var retainedData: ChannelsResponse? = null

    override fun apply(view: FriendsView?, retained: Boolean) {
        // A null view is ignored. Before setData, the view receives null.
        view?.showChannels(retainedData)
    }

    fun setData(channels: ChannelsResponse) {
        retainedData = channels
    }
}
