/*
 * Converts a BlockchainSettings object with seven required fields: five are read as strings
 * through StringAdapter, and vcoub and coub are untyped values read through AnyAdapter.
 * BlockchainResponseAdapter wraps this adapter in obj(), so these methods see only the pairs
 * inside the object. fromJson collects values in locals and builds the object once the loop ends,
 * and toJson writes the fields back in a fixed sequence.
 */
package app.graphql.adapter

import app.graphql.BlockchainSettingsQuery.BlockchainSettings
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SettingsAdapter : Adapter<BlockchainSettings> {
  /**
   * Names are matched exactly as written, mixing snake_case and camelCase. The branch numbers in fromJson
   * follow this list's order, so inserting or reordering a name means renumbering every branch
   * after it.
   */
  val RESPONSE_NAMES = listOf("logo", "name", "balance_template", "vcoub", "coub", "rpcUrl", "transaction_template")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BlockchainSettings {
    var logo: String? = null
    var name: String? = null
    var balanceTemplate: String? = null
    var vcoub: Any? = null
    var coub: Any? = null
    var rpcUrl: String? = null
    var transactionTemplate: String? = null
    // Keys can arrive in any order; each match stores into its own local, and a repeated key
    // overwrites the earlier value.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> logo = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> balanceTemplate = StringAdapter.fromJson(reader, customScalarAdapters)
        // vcoub and coub accept any JSON value, unlike the string fields around them, which is why
        // their locals are typed Any.
        3 -> vcoub = AnyAdapter.fromJson(reader, customScalarAdapters)
        4 -> coub = AnyAdapter.fromJson(reader, customScalarAdapters)
        5 -> rpcUrl = StringAdapter.fromJson(reader, customScalarAdapters)
        6 -> transactionTemplate = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // The locals use camelCase, while the constructor keeps the response's snake_case names
    // balance_template and transaction_template. Every field is asserted: a response without
    // "rpcUrl" reaches rpcUrl!! with null and throws NullPointerException, even if the other six
    // fields were read.
    return BlockchainSettings(
      logo = logo!!,
      name = name!!,
      balance_template = balanceTemplate!!,
      vcoub = vcoub!!,
      coub = coub!!,
      rpcUrl = rpcUrl!!,
      transaction_template = transactionTemplate!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: BlockchainSettings) {
    // Keys are written in the same spelling and order as RESPONSE_NAMES, so fromJson can read back what toJson
    // writes.
    writer.name("logo")
    StringAdapter.toJson(writer, customScalarAdapters, value.logo)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("balance_template")
    StringAdapter.toJson(writer, customScalarAdapters, value.balance_template)
    writer.name("vcoub")
    AnyAdapter.toJson(writer, customScalarAdapters, value.vcoub)
    writer.name("coub")
    AnyAdapter.toJson(writer, customScalarAdapters, value.coub)
    writer.name("rpcUrl")
    StringAdapter.toJson(writer, customScalarAdapters, value.rpcUrl)
    writer.name("transaction_template")
    StringAdapter.toJson(writer, customScalarAdapters, value.transaction_template)
  }
}
