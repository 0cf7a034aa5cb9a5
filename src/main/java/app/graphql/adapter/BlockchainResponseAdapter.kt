package app.graphql.adapter

import app.graphql.BlockchainSettingsQuery.BlockchainSettings
import app.graphql.BlockchainSettingsQuery.BlockchainSettingsData
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object BlockchainResponseAdapter : b_2<BlockchainSettingsData> {
  /**
   * Only one field is expected. Its position 0 is the branch number used below.
   */
  val RESPONSE_NAMES = listOf("blockchainSettings")

  override fun b(reader: f_2, customScalarAdapters: k_2): BlockchainSettingsData {
    var blockchainSettings: BlockchainSettings? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // Parsing of the nested object is delegated to SettingsAdapter, which requires all seven
        // of its own fields.
        0 -> blockchainSettings = d_2.d(SettingsAdapter).b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Throws NullPointerException when blockchainSettings never arrived.
    return BlockchainSettingsData(
      blockchainSettings = blockchainSettings!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: BlockchainSettingsData) {
    writer.W("blockchainSettings")
    d_2.d(SettingsAdapter).a(writer, customScalarAdapters, value.blockchainSettings)
  }
}
