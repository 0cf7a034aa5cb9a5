/*
 * Deletes a channel through ChannelsRepository and turns the outcome into UI output. The loading
 * flag is raised before the request and lowered after it. On success, the view model either sends
 * Finished or logs the user out when the session has no channels left. A failed result is passed
 * to postError.
 */
package com.evnelor.android.channelProfile.delete

import app.analytics.Analytics
import androidx.lifecycle.viewModelScope
import channel.delete.ChannelDeleteState
import com.evnelor.core.model.SessionVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.SessionManager
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ChannelDeleteViewModel(
    private val channelsRepository: ChannelsRepository
) : BaseViewModel<ChannelDeleteState, UiEvent>() {

    /**
     * Read at each use, so the channel check after deletion sees the current session, the one the
     * deletion updated, even when a refresh replaced it after this view model was created.
     */
    private val session: SessionVO?
        get() = SessionManager.currentSession.value

    /**
     * Starts with the flag false, and deleteChannel sets it with copy(true) and copy(false) around
     * each request.
     */
    override fun createInitialState() = ChannelDeleteState(false)

    fun deleteChannel(
        password: String,
        channelId: Int
    ) = viewModelScope.launch(exceptionHandler) {
        supervisorScope {
            updateState { it.copy(true) }
            val result = channelsRepository.deleteChannel(channelId, password)
            if (result.isSuccess) {
                // True only when a current session exists with a non-empty channel list. A null
                // session or an empty list, for example after deleting the last channel, leads to
                // logout instead.
                val hasAvailableChannels =
                    session?.channels?.isNotEmpty() == true

                if (hasAvailableChannels) {
                    sendEvent(ChannelDeleteEvent.Finished)
                } else {
                    SessionManager.logoutUser()
                    Analytics.logEvent("channel_settings_logout_touched")
                }
            }
            result.exceptionOrNull()?.let {
                postError(it)
            }
            updateState { it.copy(false) }
        }
    }
}
