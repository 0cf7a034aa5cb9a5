/*
 * Maps a comment to a copy with author "Guest", no avatar and isGuest true, keeping its other
 * fields. Invoking the object does the same as calling toGuest.
 */
package com.evnelor.android.comments.presentation

import app.comments.ui.CommentItem

/** Локально превращаем автора в гостя */
object GuestAuthorMapper : (CommentItem.Comment) -> CommentItem.Comment {
    fun toGuest(c: CommentItem.Comment): CommentItem.Comment = c.copy(
        author = "Guest",
        avatarUrl = null,
        isGuest = true
    )

    override fun invoke(comment: CommentItem.Comment): CommentItem.Comment {
        return toGuest(comment)
    }
}
