package com.evnelor.android.channelProfile.settings

import app.fragment.flow.UiEvent

/**
 * Sealed class representing the state of channels settings screen.
 */
sealed class ChannelSettingsState : UiEvent {

    /**
     * Represents the idle state of the channels settings screen.
     */
    object IdleState : ChannelSettingsState()

    /**
     * Represents the loading state of the channels settings screen.
     */
    object LoadingState : ChannelSettingsState()

    /**
     * Represents a successful state of the channels settings screen.
     */
    object SuccessState : ChannelSettingsState()

    /**
     * Represents an error state of the channels settings screen.
     */
    object ErrorState : ChannelSettingsState()

    /**
     * Represents the initial state of the channels settings screen.
     *
     * @property state The initial state of the channel's settings.
     */
    data class InitialState(val state: app.channel.settings.ChannelSettingsState) : ChannelSettingsState()
}
