/*
 * Returns a copy of the comments state with the send-progress flag turned on.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

internal object LoadingFlagSetter : (CommentsState) -> CommentsState {
    override fun invoke(state: CommentsState) = state.copy(isSendProgress = true)
}
