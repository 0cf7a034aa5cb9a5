/*
 * Manages two notification toggles, one for comment notifications and one for comment-reply
 * notifications. Their starting values come from the cached session user, and each change is sent
 * through UserRepository.updateMetaInfo. While a request runs, the toggle's own progress flag is
 * set. On success the requested value is kept; on failure the error is posted and the checkbox is
 * set to the opposite value. The two update methods write to separate state fields.
 */
package com.evnelor.android.settings.notification

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.notification.NotificationSettingsState
import com.evnelor.core.repository.UserRepository
import com.evnelor.core.service.SessionManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class NotificationSettingsViewModel(
    private val userRepository: UserRepository
) : BaseViewModel<NotificationSettingsState, UiEvent>() {

    override fun createInitialState(): NotificationSettingsState {
        // If there is no session, user or meta info, both toggles start unchecked.
        val metaInfo = SessionManager.lastSession?.user?.metaInfo
        val isCommentNotificationsEnabled = metaInfo?.isCommentNotificationsEnabled ?: false
        val isCommentReplyNotificationsEnabled = metaInfo?.isCommentReplyNotificationsEnabled ?: false

        return NotificationSettingsState(
            isCommentChecked = isCommentNotificationsEnabled,
            isCommentProgress = false,
            isRepliesChecked = isCommentReplyNotificationsEnabled,
            isRepliesProgress = false
        )
    }

    fun updateCommentNotifications(enabled: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // The progress flag is set before the suspending repository call so the UI shows
                // the request as pending.
                sendState { copy(isCommentProgress = true) }

                val result = userRepository.updateMetaInfo(
                    isCommentNotificationsEnabled = enabled
                )

                // Only the success branch stores the requested value.
                if (result.isSuccess) {
                    sendState {
                        copy(
                            isCommentChecked = enabled,
                            isCommentProgress = false
                        )
                    }
                }
                // Revert the toggle when the update fails
                result.exceptionOrNull()?.let {
                    postError(it)
                    // Example: a failed request to enable (true) sets isCommentChecked to false,
                    // which clears the progress flag and restores the unchecked state.
                    sendState { copy(isCommentChecked = !enabled, isCommentProgress = false) }
                }
            }
        }
    }

    /**
     * Follows the same steps as updateCommentNotifications, but only reads and writes the replies
     * fields.
     */
    fun updateCommentReplyNotifications(enabled: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                sendState { copy(isRepliesProgress = true) }

                val result = userRepository.updateMetaInfo(
                    isCommentReplyNotificationsEnabled = enabled
                )

                if (result.isSuccess) {
                    sendState {
                        copy(
                            isRepliesChecked = enabled,
                            isRepliesProgress = false
                        )
                    }
                }
                // Revert the toggle when the update fails
                result.exceptionOrNull()?.let {
                    postError(it)
                    // A failed request to disable (false) sets isRepliesChecked back to true.
                    sendState { copy(isRepliesChecked = !enabled, isRepliesProgress = false) }
                }
            }
        }
    }

}
