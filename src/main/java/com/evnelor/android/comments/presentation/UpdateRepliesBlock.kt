/*
 * Applies a reply toggle inside a supervisorScope, delegating all the work to updateRepliesBody.
 */
package com.evnelor.android.comments.presentation

import app.comments.ui.ReplyToggleItem
import kotlinx.coroutines.supervisorScope

internal suspend fun CommentsViewModel.updateRepliesBlock(item: ReplyToggleItem) = supervisorScope {
    updateRepliesBody(item)
}
