package app.comments

import app.comments.adapters.UpdateCommentDataAdapter
import app.comments.adapters.UpdateCommentVariablesAdapter
import fragments.CommentFields
import p7.b_2
import p7.d_2
import p7.k_2
import p7.t_2
import p7.w_2
import t7.g_2

/**
 * Both variables are non-null in the mutation text, so neither is wrapped in y_2.
 */
data class UpdateCommentMutation(
  val message: String,
  val commentId: Int
) : t_2 {
  override fun a(writer: g_2, customScalarAdapters: k_2) {
    return UpdateCommentVariablesAdapter.d(writer, customScalarAdapters, this)
  }

  override fun b(): b_2<w_2.a_2> = d_2.d(
      UpdateCommentDataAdapter)

  override fun c(): String = UpdateCommentMutationCompanion.queryString()

  override fun id(): String = "1110c185574d69e9b4fcab2a1f7495a038d7e459352273f178b04e6c59961d7c"

  override fun name(): String = "UpdateComment"

  companion object UpdateCommentMutationCompanion {
    /**
     * The input object is built inline from the two variables. Dollars are escaped so Kotlin does
     * not interpolate them, and the text must keep the CoubComment definition it spreads.
     */
    fun queryString(): String =
        "mutation UpdateComment(\$message: String!, \$commentId: Int!) { updateComment(input: { message: \$message commentId: \$commentId } ) { __typename ...CoubComment } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }"
  }

  data class UpdateCommentMutationData(
    val updateComment: UpdateCommentMutationUpdateComment
  ) : w_2.a_2 {
    override fun toString(): String = "Data(updateComment=$updateComment)"
  }

  data class UpdateCommentMutationUpdateComment(
    val __typename: String,
    val coubComment: CommentFields
  ) {
    override fun toString(): String =
        "UpdateComment(__typename=$__typename, coubComment=$coubComment)"
  }
}
