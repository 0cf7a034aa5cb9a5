/*
 * Settings screen state: comment and reply notification switches, each with a progress flag.
 */
package app.notification

import app.fragment.flow.UiState

data class NotificationSettingsState(
    val isCommentChecked: Boolean,
    val isCommentProgress: Boolean,
    val isRepliesChecked: Boolean,
    val isRepliesProgress: Boolean
) : UiState
