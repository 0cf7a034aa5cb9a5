/*
 * Represents editing or replying to a comment; both carry the text, and a reply also names its
 * target.
 */
package com.evnelor.android.comments.presentation

@Suppress("CanSealedSubClassBeObject")
sealed class CommentAction(val text: String) {
    class Edit(commentText: String) : CommentAction(commentText)
    class Reply(val to: String, commentText: String) : CommentAction(commentText)
}
