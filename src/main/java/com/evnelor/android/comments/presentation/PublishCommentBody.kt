/*
 * Publishes the input text either as an update to the comment being edited or as a reply sent
 * through publishComment.
 */
package com.evnelor.android.comments.presentation

import app.comments2.PendingReply

internal suspend fun CommentsViewModel.publishCommentBody(text: String) {
    // An active edit takes precedence: the text goes to updateComment and the reply state is left
    // untouched.
    if (editingCommentId != null) {
        updateComment(text)
    } else {
        var target = replyTarget
        if (target != null) {
            target = target.copy(message = text)
        } else {
            // With no reply target set, a fresh PendingReply holding only the message is used.
            target = PendingReply(message = text)
        }

        replyTarget = target
        pendingComment = buildSendingState(target)

        publishComment()
    }
}
