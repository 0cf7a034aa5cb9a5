/*
 * Converts a token Node with three untyped fields, coubId, contract and tokenId, each decoded and
 * encoded through AnyAdapter; NodeAdapter reaches this adapter through obj(). fromJson accepts the
 * fields in any order and needs all three before it builds a Node.
 */
package app.graphql.adapter

import app.graphql.TokensQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TokenNodeAdapter : Adapter<Node> {
  val RESPONSE_NAMES = listOf("coubId", "contract", "tokenId")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var coubId: Any? = null
    var contract: Any? = null
    var tokenId: Any? = null
    // A duplicated key overwrites the earlier value, and an index with no branch ends the loop.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> coubId = AnyAdapter.fromJson(reader, customScalarAdapters)
        1 -> contract = AnyAdapter.fromJson(reader, customScalarAdapters)
        2 -> tokenId = AnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // If tokenId is missing, the loop exits with it still null and tokenId!! throws
    // NullPointerException, so a Node is never created with a field missing.
    return Node(
      coubId = coubId!!,
      contract = contract!!,
      tokenId = tokenId!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {
    // Only the three pairs are written; the braces come from the obj() wrapper the caller uses.
    writer.name("coubId")
    AnyAdapter.toJson(writer, customScalarAdapters, value.coubId)
    writer.name("contract")
    AnyAdapter.toJson(writer, customScalarAdapters, value.contract)
    writer.name("tokenId")
    AnyAdapter.toJson(writer, customScalarAdapters, value.tokenId)
  }
}
