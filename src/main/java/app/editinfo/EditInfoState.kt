/*
 * Holds the edit-info screen state as one immutable value that serves as a UiState.
 */
package app.editinfo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evnelor.core.model.AvatarVersions
import app.fragment.flow.UiState
import java.time.LocalDateTime

/**
 * Every property has a default, so EditInfoState() is an idle, empty state; the nullable resource
 * ids and postingTime stay null until a caller supplies them through the constructor or copy.
 */
data class EditInfoState(
    val isProgress: Boolean = false,
    val previewUrl: String = "",
    val description: String = "",
    val tags: List<String> = emptyList(),
    val channelAvatars: AvatarVersions? = null,
    val channelName: String = "",
    @DrawableRes val privacyIconRes: Int? = null,
    @StringRes val privacyStringRes: Int? = null,
    val postingTime: LocalDateTime? = null,
    val isPostingTimeEnabled: Boolean = false,
    val isSensitive: Boolean = false,
    val isSensitiveEnabled: Boolean = false,
    @StringRes val nextButtonTextRes: Int? = null,
    val previewFrame: Long = 0,
) : UiState
