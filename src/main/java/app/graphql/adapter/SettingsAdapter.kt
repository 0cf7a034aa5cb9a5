package app.graphql.adapter

import app.graphql.BlockchainSettingsQuery.BlockchainSettings
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object SettingsAdapter : b_2<BlockchainSettings> {
  /**
   * Names are matched exactly as written, mixing snake_case and camelCase. The branch numbers in b
   * follow this list's order, so inserting or reordering a name means renumbering every branch
   * after it.
   */
  val RESPONSE_NAMES = listOf("logo", "name", "balance_template", "vcoub", "coub", "rpcUrl", "transaction_template")

  override fun b(reader: f_2, customScalarAdapters: k_2): BlockchainSettings {
    var logo: String? = null
    var name: String? = null
    var balanceTemplate: String? = null
    var vcoub: Any? = null
    var coub: Any? = null
    var rpcUrl: String? = null
    var transactionTemplate: String? = null
    // Any branch number other than 0 to 6 ends the loop. A field that appears twice keeps its
    // later value.
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        0 -> logo = d_2.a.b(reader, customScalarAdapters)
        1 -> name = d_2.a.b(reader, customScalarAdapters)
        2 -> balanceTemplate = d_2.a.b(reader, customScalarAdapters)
        3 -> vcoub = d_2.g.b(reader, customScalarAdapters)
        4 -> coub = d_2.g.b(reader, customScalarAdapters)
        5 -> rpcUrl = d_2.a.b(reader, customScalarAdapters)
        6 -> transactionTemplate = d_2.a.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Each !! throws NullPointerException if that field never arrived, so all seven fields are
    // required.
    return BlockchainSettings(
      logo = logo!!,
      name = name!!,
      balanceTemplate = balanceTemplate!!,
      vcoub = vcoub!!,
      coub = coub!!,
      rpcUrl = rpcUrl!!,
      transactionTemplate = transactionTemplate!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: BlockchainSettings) {
    // Keys are written in the same spelling and order as RESPONSE_NAMES, so b can read back what a
    // writes.
    writer.W("logo")
    d_2.a.a(writer, customScalarAdapters, value.logo)
    writer.W("name")
    d_2.a.a(writer, customScalarAdapters, value.name)
    writer.W("balance_template")
    d_2.a.a(writer, customScalarAdapters, value.balanceTemplate)
    writer.W("vcoub")
    d_2.g.a(writer, customScalarAdapters, value.vcoub)
    writer.W("coub")
    d_2.g.a(writer, customScalarAdapters, value.coub)
    writer.W("rpcUrl")
    d_2.a.a(writer, customScalarAdapters, value.rpcUrl)
    writer.W("transaction_template")
    d_2.a.a(writer, customScalarAdapters, value.transactionTemplate)
  }
}
