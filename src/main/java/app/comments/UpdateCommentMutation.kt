/*
 * Builds the UpdateComment GraphQL mutation, which sends a new message for one commentId and reads
 * back the edited comment. serializeVariables writes the two variables, and document() or id()
 * identifies the operation. adapter() parses the reply into Data.updateComment, which carries the
 * CoubComment fragment, the same shape CreateCommentMutation returns.
 */
package app.comments

import app.comments.adapters.UpdateCommentDataAdapter
import app.comments.adapters.UpdateCommentVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import coub.comments.CoubComment

/**
 * Both variables are non-null in the mutation text, so neither is wrapped in Optional.
 */
data class UpdateCommentMutation(
  val message: String,
  val commentId: Int
) : Mutation<UpdateCommentMutation.Data> {
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    return UpdateCommentVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The root is typed as Mutation, matching the operation kind in the document.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  override fun adapter(): Adapter<Data> = UpdateCommentDataAdapter.obj()

  override fun document(): String = UpdateCommentMutationCompanion.queryString()

  /**
   * This is a fixed identifier paired with the document text below, so change both together.
   */
  override fun id(): String = "1110c185574d69e9b4fcab2a1f7495a038d7e459352273f178b04e6c59961d7c"

  override fun name(): String = "UpdateComment"

  companion object UpdateCommentMutationCompanion {
    /**
     * Both variables are packed into one inline input object. Only CoubComment is appended, as the
     * selection spreads no other fragment.
     */
    fun queryString(): String =
        "mutation UpdateComment(\$message: String!, \$commentId: Int!) { updateComment(input: { message: \$message commentId: \$commentId } ) { __typename ...CoubComment } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }"
  }

  data class Data(
    val updateComment: UpdateComment
  ) : Mutation.Data {
    override fun toString(): String = "Data(updateComment=$updateComment)"
  }

  /**
   * Holds the updated comment's typename and its CoubComment fragment fields.
   */
  data class UpdateComment(
    val __typename: String,
    val coubComment: CoubComment
  ) {
    override fun toString(): String =
        "UpdateComment(__typename=$__typename, coubComment=$coubComment)"
  }
}
