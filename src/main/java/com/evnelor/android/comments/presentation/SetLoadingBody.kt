/*
 * Marks the pending comment as Loading and republishes it. With no pending comment it stays null
 * and publishComment still runs.
 */
package com.evnelor.android.comments.presentation

import app.comments.ui.CommentItem

public suspend fun CommentsViewModel.setLoadingBody() {
    pendingComment = pendingComment?.copy(state = CommentItem.State.Loading)
    publishComment()
}
