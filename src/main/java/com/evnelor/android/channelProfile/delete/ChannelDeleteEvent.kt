/*
 * One-off signal sent after a successful deletion that leaves channels remaining.
 */
package com.evnelor.android.channelProfile.delete

import app.fragment.flow.UiEvent

sealed class ChannelDeleteEvent : UiEvent {
    object Finished : ChannelDeleteEvent()
}
