/*
 * A stateless reducer that marks a send as in progress by copying the state with isSendProgress
 * set to true.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

internal object SendProgressStart : Function1<CommentsState, CommentsState> {
    override fun invoke(sendState: CommentsState) = sendState.copy(
        isSendProgress = true
    )
}
