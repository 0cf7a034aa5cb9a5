/*
 * Describes a GraphQL query with no variables that fetches the blockchain settings object: its
 * logo, name, two templates, RPC URL and the vcoub and coub values. The document returned by
 * queryText is sent, serializeVariables writes nothing, and BlockchainResponseAdapter turns the
 * "data" response into Data. Equality depends only on the class.
 */
package app.graphql

import app.graphql.adapter.BlockchainResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class BlockchainSettingsQuery : Query<BlockchainSettingsQuery.Data> {
    override fun name(): String = "blockchainSettings"

    override fun id(): String = "4cebaa01a4bbad5c6f749ce36b15a6aaa144e8b6f5d88a5961df06499947604d"

    override fun document(): String = queryText()

    /**
     * The body is empty because the query text declares no variables, so there is nothing to
     * write.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
    }

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    /**
     * Wrapping with obj() makes the adapter read Data as a JSON object.
     */
    override fun adapter(): Adapter<Data> = BlockchainResponseAdapter.obj()

    // The query has no variables, so all instances are equal.
    override fun equals(other: Any?): Boolean = other != null && other::class == BlockchainSettingsQuery::class

    /**
     * Every instance returns the class's hash, which matches equals treating all instances as
     * equal.
     */
    override fun hashCode(): Int = BlockchainSettingsQuery::class.hashCode()

    data class Data(
        val blockchainSettings: BlockchainSettings,
    ) : Query.Data

    /**
     * The property names, including the snake_case ones, are the field names in the query text.
     * vcoub and coub are typed Any, so callers must check their runtime type before using them.
     */
    data class BlockchainSettings(
        val logo: String,
        val name: String,
        val balance_template: String,
        val vcoub: Any,
        val coub: Any,
        val rpcUrl: String,
        val transaction_template: String,
    )

    companion object {
        fun queryText(): String =
            "query blockchainSettings { blockchainSettings { logo name balance_template vcoub coub rpcUrl transaction_template } }"
    }
}
