package app.comments.ui

import app.lists.model2.ListItem
import java.time.LocalDateTime

/**
 * A row of the comment list: a comment from the server, or the one being sent (Status) while it
 * is on its way or after it failed. A row with a parentId is a reply and is drawn indented.
 */
sealed class CommentItem : ListItem {
    abstract val author: String
    abstract val body: String
    abstract val avatarUrl: String?
    abstract val parentId: Int?
    abstract val isDeleted: Boolean

    data class Comment(
        val commentId: Int,
        val date: LocalDateTime,
        override val author: String,
        override val body: String,
        override val avatarUrl: String?,
        override val parentId: Int?,
        val isCurrentUser: Boolean,
        val isEdited: Boolean,
        override val isDeleted: Boolean,
        val authorPermalink: String?,
        val isGuest: Boolean = false,
    ) : CommentItem() {
        override val id: String
            get() = commentId.toString()
    }

    data class Status(
        val state: State,
        override val author: String,
        override val body: String,
        override val avatarUrl: String?,
        override val parentId: Int?,
    ) : CommentItem() {
        override val isDeleted: Boolean
            get() = false
        override val id: String
            get() = "status $parentId"
    }

    enum class State {
        Loading,
        Error,
    }
}
