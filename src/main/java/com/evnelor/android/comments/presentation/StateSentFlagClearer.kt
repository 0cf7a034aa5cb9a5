/*
 * Returns a copy of the comments state with its comment type reset to null.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

internal object StateSentFlagClearer : (CommentsState) -> CommentsState {
    override fun invoke(state: CommentsState) = state.copy(commentType = null)
}
