/*
 * A state reducer that takes a CommentsState and returns a copy whose commentType is an Error
 * carrying the stored message.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

class ErrorStateUpdate(
    private val message: String
) : (CommentsState) -> CommentsState {
    override fun invoke(s: CommentsState): CommentsState =
        s.copy(commentType = CommentAction.Error(message))
}
