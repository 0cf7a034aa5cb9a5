/*
 * A state reducer that returns a copy of the given CommentsState whose items are replaced by the
 * fixed list captured at construction.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsState
import app.lists.model2.ListItem

internal class ItemsStateUpdate(
    private val items: List<ListItem>
) : Function1<CommentsState, CommentsState> {
    override fun invoke(sendState: CommentsState) = sendState.copy(
        items = items
    )
}
