/*
 * A state reducer that returns a copy of CommentsState whose commentType is a Message holding the
 * two texts in constructor order.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState

class ShowMessageStateUpdate(
    private val firstText: String,
    private val secondText:String
) : (CommentsState) -> CommentsState {
    override fun invoke(s: CommentsState): CommentsState =
        s.copy(commentType = CommentAction.Message(firstText,secondText))
}
