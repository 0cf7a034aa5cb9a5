/*
 * Reads and writes the Node of AllChatIdsQuery, which carries just a nullable id string;
 * NodeHolderAdapter uses it for each edge's node.
 */
package app.chat.graphql

import app.chat2.AllChatIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NodeIdAdapter: Adapter<AllChatIdsQuery.Node> {
    private val ID_FIELDS: List<String> = listOf(
        "id",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): AllChatIdsQuery.Node {
        // Null unless an id name is read: {"id":"a"} yields Node(id = "a"), and {} yields Node(id
        // = null).
        var id: String? = null
        while (true) {
            when (reader.selectName(ID_FIELDS)) {
                0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AllChatIdsQuery.Node(
            id = id
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AllChatIdsQuery.Node,
    ) {
        // The id name is written on every call, as JSON null when id is null.
        writer.name("id")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
