/*
 * Describes a GraphQL query that fetches one user's watch-to-earn reward statistics and settings
 * by address. The address becomes the single $address variable. serializeVariables passes the
 * whole query object to AddressInputAdapter to write that variable. UserResponseAdapter parses the
 * response into the nested Data, User, W2EStats and ViewerStat classes. Because this is a data
 * class, two queries are equal when their addresses are equal.
 */
package app.graphql

import app.graphql.adapter.AddressInputAdapter
import app.graphql.adapter.UserResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * address is typed Any but is sent as a non-null Address!, so a value of the wrong shape fails
 * only when serialized or on the server.
 */
data class RewardsStatsQuery(
    val address: Any,
) : Query<RewardsStatsQuery.Data> {
    override fun name(): String = "rewardsStats"

    override fun id(): String = "7c188f5e9c2f6216cc322a7d0b3c0f2c33433bfc52136260e1466f081ef5f5b9"

    override fun document(): String = queryText()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // The adapter is given this rather than the address alone, so it reads the fields it needs
        // from the query itself.
        AddressInputAdapter.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this,
        )
    }

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> = UserResponseAdapter.obj()

    data class Data(
        val user: User,
    ) : Query.Data

    data class User(
        val w2EStats: W2EStats,
        val w2eSettings: W2eSettings,
    )

    /**
     * The capitalised property names, such as ViewerStat and TotalVcoub, are the field names used
     * in the query text.
     */
    data class W2EStats(
        val ViewerStat: ViewerStat,
        val TotalVcoub: Any,
    )

    data class W2eSettings(
        val vcoubBatch: Any,
        val totalActions: Int,
    )

    /**
     * Likes and Views each carry a Count and a Vcoub amount, while PendingActions sits beside them
     * at this level.
     */
    data class ViewerStat(
        val Likes: Likes,
        val Views: Views,
        val PendingActions: Any,
    )

    data class Likes(
        val Count: Any,
        val Vcoub: Any,
    )

    data class Views(
        val Count: Any,
        val Vcoub: Any,
    )

    companion object {
        fun queryText(): String =
            "query rewardsStats(${'$'}address: Address!) { user(address: ${'$'}address) { w2EStats { ViewerStat { Likes { Count Vcoub } Views { Count Vcoub } PendingActions } TotalVcoub } w2eSettings { vcoubBatch totalActions } } }"
    }
}
