/*
 * Immutable UI state holding channel settings, avatar and authentication data plus screen flags.
 * Every field has a default, so ChannelSettingsState() is a valid starting state, and changes are
 * made by copying.
 */
package app.channel.settings

import app.fragment.flow.UiState
import com.evnelor.core.model.AuthenticationVO
import com.evnelor.core.model.AvatarVersions
import com.evnelor.core.model.ChannelSettingsVO

data class ChannelSettingsState(
    val isLoading : Boolean = false,
    val channelId: Int? = null,
    val channelSettings : ChannelSettingsVO = ChannelSettingsVO(),
    val canChangePermalink : Boolean = false,
    val isEmptyCover : Boolean = false,
    val isMoreThanOneChannel : Boolean = false,
    val avatarVersions : AvatarVersions? = null,
    val hasAvatar : Boolean = false,
    val authentications : List<AuthenticationVO> = listOf(),
    val saveEnabled: Boolean = false
) : UiState
