/*
 * Holds one comment with its loaded replies, the paging data for fetching more replies, and flags
 * for expansion and loading.
 */
package app.comments2

import app.comments.ui.CommentItem
import coub.comments.CommentData

data class CommentsBlock(
    var parent: CommentItem.Comment,
    val childList: MutableList<CommentItem> = ArrayList(),
    var hasReplies: Boolean = false,
    var paging: CommentData.Meta? = null,
    var isExpanded: Boolean = false,
    var isLoading: Boolean = false
) {
    val isChildListEmpty get() = childList.isEmpty()
}
