/*
 * Holds one page of comments: the paging numbers in Meta and the list of typed comment wrappers.
 */
package coub.comments

data class CommentData(
    val meta: Meta,
    val comments: List<Comment>
) {
    data class Meta(
        val page: Int,
        val perPage: Int
    )
    data class Comment(
        val __typename: String,
        val coubComment: CoubComment
    )
}
