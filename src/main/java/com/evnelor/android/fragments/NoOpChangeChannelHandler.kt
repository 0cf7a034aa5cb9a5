/*
 * Success callback for a channel change that ignores the server response.
 */
package com.evnelor.android.fragments

import com.evnelor.core.model.ChangeChannelVO

object NoOpChangeChannelHandler : (ChangeChannelVO) -> Unit {
    override fun invoke(response: ChangeChannelVO) = Unit
}
