/*
 * Searches channels by the text q, returning at most limit results when limit is given. Each
 * result is the Channel fragment with id, avatar URL, name and permalink. SearchInputAdapter
 * writes q and limit as variables, and ChannelsDataAdapter2 reads the list into Data.
 */
package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.graphql.ChannelsDataAdapter2
import app.chat.graphql.SearchInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * q is required, matching String! in the document, while limit is an Optional nullable Int so it
 * may be left out.
 */
data class UsersQuery(
    val q: String,
    val limit: Optional<Int?>
) : Query<UsersQuery.Data> {
    override fun id(): String =
        "1ab688c91124698dbf1e8bbd98e82e1e3f89c32c9d92264093c5160923abe4fd"

    override fun name(): String = "users"

    override fun document(): String = queryString()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> =
        ChannelsDataAdapter2.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = SearchInputAdapter.toJson(writer, customScalarAdapters, this)

    data class Data(
        val channels: List<Channel?>?
    ) : Query.Data

    /**
     * Each result keeps __typename beside a ChannelSummary holding the fragment fields. The list
     * and its entries may both be null.
     */
    data class Channel(
        val __typename: String,
        val channel: ChannelSummary,
    )

    companion object {
        fun queryString(): String = "query users(\$q: String!, \$limit: Int) { channels(q: \$q, limit: \$limit) { __typename ...Channel } }  fragment Channel on Channel { id avatarUrl name permalink }"
    }
}
