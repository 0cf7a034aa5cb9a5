/*
 * Builds the CreateComment GraphQL mutation for the Apollo runtime. serializeVariables writes the
 * five fields, document() or id() identifies the operation, and adapter() parses the reply into
 * Data. The mutation text packs all variables into one inline input object for
 * createEntityComment. It asks for the new comment back through the CoubComment fragment, which
 * Data exposes as createEntityComment.coubComment.
 */
package app.comments

import app.comments.adapters.CreateEntityCommentAdapter
import app.comments.adapters.CreateEntityCommentVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import coub.comments.CoubComment

/**
 * Field order and types follow the mutation's variable list. parentCommentId is the only variable
 * declared nullable in the mutation text, and the only one wrapped in Optional.
 */
data class CreateCommentMutation(
  val message: String,
  val entityId: Int,
  val entityType: EntityType,
  val channelId: Int,
  val parentCommentId: Optional<Int?>
) : Mutation<CreateCommentMutation.Data> {
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    return CreateEntityCommentVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The root is typed as Mutation, not Query, matching the operation kind in the document text.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  override fun adapter(): Adapter<Data> = CreateEntityCommentAdapter.obj()

  override fun document(): String = CreateCommentMutationCompanion.queryString()

  /**
   * This is a fixed identifier paired with the document text. When queryString changes, this value
   * no longer matches it unless it is replaced as well.
   */
  override fun id(): String = "07eb7efb537be95806defa3a333063c311f81286e1a1ca677418fb4fdf8c1f1c"

  override fun name(): String = "CreateComment"

  companion object CreateCommentMutationCompanion {
    /**
     * Only the CoubComment fragment is appended, since the selection spreads just that one. Inside
     * the input object, fields are separated by spaces, which GraphQL allows in place of commas.
     */
    fun queryString(): String =
        "mutation CreateComment(\$message: String!, \$entityId: Int!, \$entityType: Entity!, \$channelId: Int!, \$parentCommentId: Int) { createEntityComment(input: { message: \$message entityId: \$entityId entityType: \$entityType channelId: \$channelId parentCommentId: \$parentCommentId } ) { __typename ...CoubComment } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }"
  }

  /**
   * Holds the created comment's typename alongside the CoubComment fragment fields.
   */
  data class CreateEntityComment(
    val __typename: String,
    val coubComment: CoubComment
  ) {
    override fun toString(): String =
        "CreateEntityComment(__typename=$__typename, coubComment=$coubComment)"
  }

  data class Data(
    val createEntityComment: CreateEntityComment
  ) : Mutation.Data {
    override fun toString(): String = "Data(createEntityComment=$createEntityComment)"
  }
}
