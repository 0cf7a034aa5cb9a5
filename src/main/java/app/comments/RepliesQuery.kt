package app.comments

import app.comments.adapters.CommentRepliesAdapter
import app.comments.adapters.CommentRepliesVariablesAdapter
import coub.comments.CommentData2
import p7.a0_2
import p7.b_2
import p7.d_2
import p7.k_2
import p7.w_2
import p7.y_2
import t7.g_2

/**
 * perPage is declared nullable in the query text and wrapped in y_2. parentCommentId and page are
 * required.
 */
data class RepliesQuery(
  val parentCommentId: Int,
  val page: Int,
  val perPage: y_2<Int>
) : a0_2 {
  override fun a(writer: g_2, customScalarAdapters: k_2) {
    return CommentRepliesVariablesAdapter.d(writer, customScalarAdapters, this)
  }

  override fun b(): b_2<w_2.a_2> = d_2.d(
      CommentRepliesAdapter)

  override fun c(): String = RepliesQueryCompanion.queryString()

  override fun id(): String = "bc3c74a8f98cd3fb59abcc466911c0fdd4b68cd8804339508d3e843f7dec22ad"

  override fun name(): String = "Replies"

  companion object RepliesQueryCompanion {
    /**
     * Escaped dollars keep the variables literal. CommentData spreads CoubComment, so dropping
     * either fragment definition leaves the document pointing at an undefined fragment.
     */
    fun queryString(): String =
        "query Replies(\$parentCommentId: Int!, \$page: Int!, \$perPage: Int) { commentReplies(parentCommentId: \$parentCommentId, page: \$page, perPage: \$perPage) { __typename ...CommentData } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }  fragment CommentData on Comments { meta { page perPage } comments { __typename ...CoubComment } }"
  }

  data class RepliesQueryCommentReplies(
    val __typename: String,
    val commentData: CommentData2
  ) {
    /**
     * The text names the GraphQL field rather than the Kotlin class.
     */
    override fun toString(): String =
        "CommentReplies(__typename=$__typename, commentData=$commentData)"
  }

  data class RepliesQueryData(
    val commentReplies: RepliesQueryCommentReplies
  ) : w_2.a_2 {
    override fun toString(): String = "Data(commentReplies=$commentReplies)"
  }
}
