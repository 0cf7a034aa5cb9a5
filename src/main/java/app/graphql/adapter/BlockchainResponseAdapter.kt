/*
 * Reads and writes the top level of the blockchain settings response. Its one key,
 * blockchainSettings, is handed to SettingsAdapter wrapped in obj(), so the nested object's braces
 * are consumed and emitted around SettingsAdapter's fields.
 */
package app.graphql.adapter

import app.graphql.BlockchainSettingsQuery.BlockchainSettings
import app.graphql.BlockchainSettingsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object BlockchainResponseAdapter : Adapter<BlockchainSettingsQuery.Data> {
  val RESPONSE_NAMES = listOf("blockchainSettings")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BlockchainSettingsQuery.Data {
    var blockchainSettings: BlockchainSettings? = null
    // If "blockchainSettings" appears twice, the second copy is parsed and replaces the first.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> blockchainSettings = SettingsAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // If the response has no blockchainSettings key, the local stays null and blockchainSettings!!
    // throws NullPointerException.
    return BlockchainSettingsQuery.Data(
      blockchainSettings = blockchainSettings!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: BlockchainSettingsQuery.Data) {
    writer.name("blockchainSettings")
    SettingsAdapter.obj().toJson(writer, customScalarAdapters, value.blockchainSettings)
  }
}
