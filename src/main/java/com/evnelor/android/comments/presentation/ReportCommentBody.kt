/*
 * Reports one comment through commentsApi. On success it sends an info message with the
 * comment_reported string; on failure it posts the error instead.
 */
package com.evnelor.android.comments.presentation

import app.fragment.flow.UiMessage
import app.resources2.StringResources

public suspend fun CommentsViewModel.reportCommentBody(commentId: Int) {
    runCatching {
        commentsApi.report(commentId)
    }.onFailure {
        postError(it)
    }.onSuccess {
        sendEvent(UiMessage.InfoMessage(resId = StringResources.comment_reported))
    }
}
