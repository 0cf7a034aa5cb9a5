/*
 * Runs reportCommentBody inside a supervisorScope and suspends until it finishes.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope

public suspend fun CommentsViewModel.reportCommentJob(commentId: Int) {
    supervisorScope {
        reportCommentBody(commentId)
    }
}
