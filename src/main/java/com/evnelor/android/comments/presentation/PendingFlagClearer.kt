/*
 * Returns a copy of the comments state with the send-progress flag cleared.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

internal object PendingFlagClearer : (CommentsState) -> CommentsState {
    override fun invoke(state: CommentsState) = state.copy(isSendProgress = false)
}
