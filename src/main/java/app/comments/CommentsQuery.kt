/*
 * Builds the Comments GraphQL query for one page of comments on an entity, in the form the Apollo
 * runtime consumes. The client calls serializeVariables to write the four fields as variables and
 * identifies the operation by document() or the fixed id(). It then parses the response through
 * adapter() into Data, whose EntityComments carries the typename and the CommentData fragment.
 */
package app.comments

import app.comments.adapters.EntityCommentsAdapter
import app.comments.adapters.EntityCommentsVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import coub.comments.CommentData

/**
 * Field order and types follow the query's variable list. perPage is the only variable declared
 * nullable in the query text, and the only one wrapped in Optional.
 */
data class CommentsQuery(
  val entityId: Int,
  val entityType: EntityType,
  val page: Int,
  val perPage: Optional<Int?>
) : Query<CommentsQuery.Data> {
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // All variable writing is left to the adapter, so how an absent perPage is written depends on
    // that adapter, not on this class.
    return EntityCommentsVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The root field is a plain data field typed as the Query root, with no selections of its own.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> = EntityCommentsAdapter.obj()

  override fun document(): String = CommentsQueryCompanion.queryString()

  override fun id(): String = "eec51c45816a407ef9408cd66b682a0e9b26f8656d263a5825aaa8f392b651b8"

  override fun name(): String = "Comments"

  companion object CommentsQueryCompanion {
    /**
     * Fragment definitions are appended after the operation because GraphQL requires every spread
     * fragment to be defined in the same document. CommentData itself spreads CoubComment, so
     * dropping either fragment makes the document invalid.
     */
    fun queryString(): String =
        "query Comments(\$entityId: Int!, \$entityType: Entity!, \$page: Int!, \$perPage: Int) { entityComments(entityId: \$entityId, entityType: \$entityType, page: \$page, perPage: \$perPage) { __typename ...CommentData } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }  fragment CommentData on Comments { meta { page perPage } comments { __typename ...CoubComment } }"
  }

  data class Data(
    val entityComments: EntityComments
  ) : Query.Data {
    override fun toString(): String = "Data(entityComments=$entityComments)"
  }

  /**
   * Fragment fields stay inside commentData rather than being flattened here, so callers read meta
   * and comments through that property.
   */
  data class EntityComments(
    val __typename: String,
    val commentData: CommentData
  ) {
    override fun toString(): String =
        "EntityComments(__typename=$__typename, commentData=$commentData)"
  }
}
