/*
 * Clears the send-progress flag on a copy of the comments state.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

internal object StateLoadingFlagClearer : (CommentsState) -> CommentsState {
    override fun invoke(state: CommentsState) = state.copy(isSendProgress = false)
}
