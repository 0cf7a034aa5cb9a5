/*
 * Rolls back a failed channel switch by writing the previous channel back into the user and
 * republishing the session, ignoring the error itself.
 */
package com.evnelor.android.fragments

import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager

class ChangeChannelErrorHandler(
        private val sessionVo: SessionVO?,
        private val channel: ChannelVO?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        sessionVo?.user?.currentChannel = channel
        SessionManager.setCurrentSession(sessionVo)
    }
}
