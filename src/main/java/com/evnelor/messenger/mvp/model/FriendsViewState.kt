/*
 * Mosby view state that keeps the last ChannelsResponse given to setData and replays it to a
 * FriendsView on apply. It passes null before any setData, and a null view is skipped.
 */
package com.evnelor.messenger.mvp.model

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

import com.evnelor.core.service.ChannelsResponse
import com.evnelor.messenger.mvp.view.FriendsView

class FriendsViewState : ViewState<FriendsView> {

    private var retainedData: ChannelsResponse? = null

    override fun apply(view: FriendsView?, retained: Boolean) {
        view?.showChannels(retainedData)
    }

    fun setData(channels: ChannelsResponse) {
        retainedData = channels
    }
}
