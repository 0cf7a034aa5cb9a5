package app.stories

/**
 * A story's comment counter as the story screen shows it.
 */
data class CommentsState(val commentsCount: Int)
