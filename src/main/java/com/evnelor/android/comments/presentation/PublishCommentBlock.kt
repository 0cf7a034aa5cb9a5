/*
 * Runs publishCommentBody inside a supervisorScope, so a failing child coroutine started there
 * does not cancel its siblings.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope

internal suspend fun CommentsViewModel.publishCommentBlock(text: String) = supervisorScope {
    publishCommentBody(text)
}
