/*
 * Converts one Edge of the tokens list; its only field, node, is read and written by
 * TokenNodeAdapter inside an object that obj() opens and closes.
 */
package app.graphql.adapter

import app.graphql.TokensQuery.Edge
import app.graphql.TokensQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object NodeAdapter : Adapter<Edge> {
  val RESPONSE_NAMES = listOf("node")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Edge {
    var node: Node? = null
    // If "node" appears twice, the later value overwrites the earlier one.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> node = TokenNodeAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // An edge without "node" fails here with NullPointerException, and no edge with an empty node
    // is built.
    return Edge(
      node = node!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Edge) {
    writer.name("node")
    TokenNodeAdapter.obj().toJson(writer, customScalarAdapters, value.node)
  }
}
