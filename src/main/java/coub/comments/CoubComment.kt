/*
 * Plain value for one parsed comment. The fields message, parentCommentId and author may be null,
 * and so may every Author field.
 */
package coub.comments

data class CoubComment(
    val id: Int,
    val message: String?,
    val hasChildren: Boolean,
    val createdAt: Any,
    val parentCommentId: Int?,
    val author: Author?,
    val isEdited: Boolean,
    val isDeleted: Boolean
) {
    data class Author(
        val name: String?,
        val avatar: String?,
        val permalink: String?,
        val channelId: String?
    )
}
