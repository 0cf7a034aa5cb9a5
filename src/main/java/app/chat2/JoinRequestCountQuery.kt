/*
 * Describes one variable-free GraphQL query to Apollo: its name, id, document text and the adapter
 * that reads the response into Data. Apollo reads the joinRequests object through
 * JoinRequestsAdapter. Both counts are nullable, so a null from the server reaches the caller as
 * null, not zero.
 */
package app.chat2

import app.chat.graphql.JoinRequestsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The counts of the viewer's join requests: unread and in all.
 */
class JoinRequestCountQuery : Query<JoinRequestCountQuery.Data> {
  /**
   * The operation id Apollo uses for this document, for example with persisted queries. It is
   * fixed text beside OPERATION_DOCUMENT, so changing one needs the matching change to the other.
   */
  override fun id(): String = "91eca1f731aa44541b902d9480c0d74ed31c0914978294610e716fc0c1a79319"

  override fun name(): String = "joinRequestCount"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The operation has no variables to write.
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> = JoinRequestsAdapter.obj()

  /**
   * The class has no fields, so any two instances are equal.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  /**
   * Hashes the class alone, so every instance gets one hash code, as the class-only equals
   * requires.
   */
  override fun hashCode(): Int = this::class.hashCode()

  data class Data(
    val joinRequests: JoinRequests?,
  ) : Query.Data

  data class JoinRequests(
    val unreadCount: Int?,
    val totalCount: Int?,
  )

  companion object {
    const val OPERATION_DOCUMENT: String = "query joinRequestCount { joinRequests { unreadCount totalCount } }"
  }
}
