/*
 * Tests whether a local comment item shares its id with a comment action's comment.
 */
package com.evnelor.android.comments.presentation

import actions.CommentAction.Comment
import app.comments.ui.CommentItem

private class SameCommentPredicate(private val comment: Comment) : (CommentItem.LocalComment) -> Boolean {
    /**
     * Only the ids are compared, so other fields may differ.
     */
    override fun invoke(other: CommentItem.LocalComment) = other.id == comment.coubComment.id
}
