package app.comments

import app.comments.adapters.EntityCommentsAdapter
import app.comments.adapters.EntityCommentsVariablesAdapter
import coub.comments.CommentData2
import p7.a0_2
import p7.b_2
import p7.d_2
import p7.k_2
import p7.w_2
import p7.y_2
import t7.g_2
import types.Entity

/**
 * Field order and types follow the query's variable list. perPage is the only variable declared
 * nullable in the query text, and the only one wrapped in y_2.
 */
data class CommentsQuery(
  val entityId: Int,
  val entityType: Entity,
  val page: Int,
  val perPage: y_2<Int>
) : a0_2 {
  override fun a(writer: g_2, customScalarAdapters: k_2) {
    return EntityCommentsVariablesAdapter.d(writer, customScalarAdapters, this)
  }

  override fun b(): b_2<w_2.a_2> = d_2.d(
      EntityCommentsAdapter)

  override fun c(): String = CommentsQueryCompanion.queryString()

  override fun id(): String = "eec51c45816a407ef9408cd66b682a0e9b26f8656d263a5825aaa8f392b651b8"

  override fun name(): String = "Comments"

  companion object CommentsQueryCompanion {
    /**
     * The backslashes stop Kotlin from reading $entityId and the other variables as string
     * templates. CommentData spreads CoubComment, so both fragment definitions must stay in this
     * text.
     */
    fun queryString(): String =
        "query Comments(\$entityId: Int!, \$entityType: Entity!, \$page: Int!, \$perPage: Int) { entityComments(entityId: \$entityId, entityType: \$entityType, page: \$page, perPage: \$perPage) { __typename ...CommentData } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }  fragment CommentData on Comments { meta { page perPage } comments { __typename ...CoubComment } }"
  }

  data class CommentsQueryData(
    val entityComments: CommentsQueryEntityComments
  ) : w_2.a_2 {
    override fun toString(): String = "Data(entityComments=$entityComments)"
  }

  data class CommentsQueryEntityComments(
    val __typename: String,
    val commentData: CommentData2
  ) {
    override fun toString(): String =
        "EntityComments(__typename=$__typename, commentData=$commentData)"
  }
}
