/*
 * Defines the currentUser query, which takes no variables and fetches the current user's id and
 * channels through the Channel fragment. Apollo gets the name, a fixed id and the query text from
 * the class, and an adapter from app.chat.graphql parses the response into Data, where each
 * channel entry wraps a ChannelSummary.
 */
package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.graphql.CurrentUserDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class CurrentUserQuery : Query<CurrentUserQuery.Data> {

  override fun name(): String {
    return "currentUser"
  }

  override fun id(): String {
    return "508ee4d6d29da6cb12e83703bd99c9cbb247f04c269fa680db49ec44985ae409"
  }

  override fun document(): String {
    return QueryDocument.document()
  }

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters) {
    // This query has no variables to write
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> {
    return CurrentUserDataAdapter.obj()
  }

  companion object QueryDocument {
    fun document(): String {
      return "query currentUser { currentUser { id channels { __typename ...Channel } } }  fragment Channel on Channel { id avatarUrl name permalink }"
    }
  }

  data class Data(
    val currentUser: CurrentUser?
  ) : Query.Data

  /**
   * Both fields and every element of the list may be null, so callers must check each level before
   * reading a channel.
   */
  data class CurrentUser(
    val id: String?,
    val channels: List<Channel?>?
  )

  data class Channel(
    val __typename: String,
    val channel: ChannelSummary
  )

  /**
   * Instances hold no state, so every CurrentUserQuery has the same hash and equals any other
   * CurrentUserQuery, which lets two separately built queries match wherever they are compared.
   */
  override fun hashCode(): Int = javaClass.hashCode()

  override fun equals(other: Any?): Boolean = other != null && this::class == other::class
}
