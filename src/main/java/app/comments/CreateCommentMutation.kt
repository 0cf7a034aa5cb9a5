package app.comments

import app.comments.adapters.CreateEntityCommentAdapter
import app.comments.adapters.CreateEntityCommentVariablesAdapter
import fragments.CommentFields
import p7.b_2
import p7.d_2
import p7.k_2
import p7.t_2
import p7.w_2
import p7.y_2
import t7.g_2
import types.Entity

/**
 * Field order and types follow the mutation's variable list. parentCommentId is the only variable
 * declared nullable in the mutation text, and the only one wrapped in y_2.
 */
data class CreateCommentMutation(
  val message: String,
  val entityId: Int,
  val entityType: Entity,
  val channelId: Int,
  val parentCommentId: y_2<Int>
) : t_2 {
  override fun a(writer: g_2, customScalarAdapters: k_2) {
    return CreateEntityCommentVariablesAdapter.d(writer, customScalarAdapters, this)
  }

  override fun b(): b_2<w_2.a_2> = d_2.d(
      CreateEntityCommentAdapter)

  override fun c(): String = CreateCommentMutationCompanion.queryString()

  override fun id(): String = "07eb7efb537be95806defa3a333063c311f81286e1a1ca677418fb4fdf8c1f1c"

  override fun name(): String = "CreateComment"

  companion object CreateCommentMutationCompanion {
    /**
     * Every fragment a GraphQL document spreads must be defined in that same document, so the
     * CoubComment definition has to stay in this text. Escaped dollars stop Kotlin string
     * templates.
     */
    fun queryString(): String =
        "mutation CreateComment(\$message: String!, \$entityId: Int!, \$entityType: Entity!, \$channelId: Int!, \$parentCommentId: Int) { createEntityComment(input: { message: \$message entityId: \$entityId entityType: \$entityType channelId: \$channelId parentCommentId: \$parentCommentId } ) { __typename ...CoubComment } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }"
  }

  data class CreateCommentEntityComment(
    val __typename: String,
    val coubComment: CommentFields
  ) {
    override fun toString(): String =
        "CreateEntityComment(__typename=$__typename, coubComment=$coubComment)"
  }

  data class CreateCommentData(
    val createEntityComment: CreateCommentEntityComment
  ) : w_2.a_2 {
    override fun toString(): String = "Data(createEntityComment=$createEntityComment)"
  }
}
