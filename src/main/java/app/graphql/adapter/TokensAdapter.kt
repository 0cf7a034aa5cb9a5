/*
 * Converts the top level of the tokens response. Its single key, tokens, is decoded and encoded by
 * PageConnectionAdapter wrapped in obj(), which supplies the nested object's braces.
 */
package app.graphql.adapter

import app.graphql.TokensQuery.Tokens
import app.graphql.TokensQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object TokensAdapter : Adapter<TokensQuery.Data> {
  val RESPONSE_NAMES = listOf("tokens")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TokensQuery.Data {
    var tokens: Tokens? = null
    // Each pass through the loop consumes one key, and a repeated "tokens" replaces the earlier
    // result.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> tokens = PageConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // If the "tokens" key is missing, the local stays null and tokens!! throws
    // NullPointerException.
    return TokensQuery.Data(
      tokens = tokens!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: TokensQuery.Data) {
    writer.name("tokens")
    PageConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.tokens)
  }
}
