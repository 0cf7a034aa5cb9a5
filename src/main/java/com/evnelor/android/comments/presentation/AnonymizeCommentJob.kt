/*
 * Runs anonymizeCommentBody inside a supervisorScope and suspends until it and any children it
 * starts complete.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope

/** Обёртка с supervisorScope */
public suspend fun CommentsViewModel.anonymizeCommentJob(commentId: Int): Unit =
    supervisorScope {
        anonymizeCommentBody(commentId = commentId)
    }
