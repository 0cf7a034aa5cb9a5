/*
 * Builds the Replies GraphQL query, which reads a page of the commentReplies field for one
 * parentCommentId. It follows the same flow as CommentsQuery: serializeVariables writes
 * parentCommentId, page and perPage, and adapter() parses the response into Data.
 * Data.commentReplies wraps the same CommentData fragment, so both queries yield the same page
 * shape of meta plus comments.
 */
package app.comments

import app.comments.adapters.CommentRepliesAdapter
import app.comments.adapters.CommentRepliesVariablesAdapter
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
 * perPage is declared nullable in the query text and wrapped in Optional. parentCommentId and page are
 * required.
 */
data class RepliesQuery(
  val parentCommentId: Int,
  val page: Int,
  val perPage: Optional<Int?>
) : Query<RepliesQuery.Data> {
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    return CommentRepliesVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The root is typed as Query, as in CommentsQuery.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> = CommentRepliesAdapter.obj()

  override fun document(): String = RepliesQueryCompanion.queryString()

  /**
   * This is a fixed identifier paired with the document text below, so change both together.
   */
  override fun id(): String = "bc3c74a8f98cd3fb59abcc466911c0fdd4b68cd8804339508d3e843f7dec22ad"

  override fun name(): String = "Replies"

  companion object RepliesQueryCompanion {
    /**
     * Both fragments are appended: CommentData and the CoubComment it spreads. Their text matches
     * the copies in CommentsQuery, and both results decode into the same CommentData class.
     */
    fun queryString(): String =
        "query Replies(\$parentCommentId: Int!, \$page: Int!, \$perPage: Int) { commentReplies(parentCommentId: \$parentCommentId, page: \$page, perPage: \$perPage) { __typename ...CommentData } }  fragment CoubComment on Comment { id message hasChildren createdAt parentCommentId author { name avatar permalink channelId } isEdited isDeleted }  fragment CommentData on Comments { meta { page perPage } comments { __typename ...CoubComment } }"
  }

  /**
   * Holds the replies page as a typename plus the CommentData fragment fields.
   */
  data class CommentReplies(
    val __typename: String,
    val commentData: CommentData
  ) {
    override fun toString(): String =
        "CommentReplies(__typename=$__typename, commentData=$commentData)"
  }

  data class Data(
    val commentReplies: CommentReplies
  ) : Query.Data {
    override fun toString(): String = "Data(commentReplies=$commentReplies)"
  }
}
