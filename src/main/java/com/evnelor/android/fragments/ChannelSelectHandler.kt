/*
 * Switches the user's current channel when a channel item is tapped. The session is changed and
 * republished first, so observers redraw at once. The server is then asked to change channel, and
 * a failure restores the channel held before. Success needs no further work.
 */
package com.evnelor.android.fragments

import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import unnamed.NavigationChannelItem
import unnamed.afterUpdate

object ChannelSelectHandler : (NavigationChannelItem) -> Unit {
    override fun invoke(item: NavigationChannelItem) {
        val (selectedChannel) = item

        val sessionVo = SessionManager.getCurrentSession().value as SessionVO?

        val userSessionChannel = sessionVo?.user?.currentChannel

        // Tapping the channel that is already current does nothing, and the check uses equality
        // rather than id. With a null session, the server call still runs.
        if (userSessionChannel != selectedChannel) {
            sessionVo?.user?.currentChannel = selectedChannel
            SessionManager.setCurrentSession(sessionVo)

            // On failure the previous channel is restored in the session
            CoubService.getInstance()
                    .changeChannel(selectedChannel.id)
                    .afterUpdate(
                            errorHandler = ChangeChannelErrorHandler(
                                    sessionVo = sessionVo,
                                    channel = userSessionChannel
                            ),
                            successHandler = NoOpChangeChannelHandler
                    )
        }
    }
}
