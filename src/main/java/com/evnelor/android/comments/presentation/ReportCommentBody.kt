package com.evnelor.android.comments.presentation

import app.fragment.flow.UiMessage
import app.resources2.StringResources

public suspend fun CommentsViewModel.reportCommentBody() {
    // No request is made here; only the confirmation is shown
    runCatching {
    }.onFailure {
        postError(it)
    }.onSuccess {
        // Confirmation is sent only when the runCatching block does not throw.
        sendEvent(UiMessage.InfoMessage(textRes = StringResources.comment_reported))
    }
}
