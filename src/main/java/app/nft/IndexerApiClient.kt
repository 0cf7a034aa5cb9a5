package app.nft

import app.graphql.BlockchainSettingsQuery
import app.graphql.RewardsStatsQuery
import app.graphql.TokensQuery
import app.resources2.ApiClientFactory
import app.resources2.Flags
import app.search.filter.TokenFilter
import com.evnelor.core.service.UrlProvider
import o7.b_2
import p7.a0_2
import p7.g_2
import p7.y_2
import sm.n_2

class IndexerApiClient {

    /**
     * Each instance builds its own client against endpointUrl at construction.
     */
    private val apolloClient: b_2 = y7.b_2.a(
        b_2.a_2().j(endpointUrl),
        ApiClientFactory.buildClient()
    ).a()

    suspend fun executeDefault(): g_2<BlockchainSettingsQuery.Data> {
        return executeRequest(BlockchainSettingsQuery())
    }

    suspend fun executeById(
        singleCoubId: String
    ): g_2<RewardsStatsQuery.Data> {
        return singleCoubId.let(::RewardsStatsQuery).let {
            executeRequest(it)
        }
    }

    suspend fun <D : a0_2.a> executeRequest(query: a0_2<D>): g_2<D> {
        return apolloClient.N0(query).a()
    }

    fun buildRequest(
        ownerAddress: String,
        afterCursor: Any?,
        searchQuery: String?,
    ): TokensQuery {
        // A null, empty or whitespace-only search is sent as null, the same as no search.
        val normilizedQuery = if (searchQuery.isNullOrBlank()) {
            null
        } else {
            searchQuery
        }

        // Results are always limited to the single given owner address.
        return TokensQuery(
            filter = TokenFilter(
                search = y_2.b(normilizedQuery),
                owners = y_2.b(listOf(ownerAddress)),
            ), after = y_2.b(
                afterCursor
            )
        )
    }

    fun queryOwnerObservable(
        owner: String,
        afterCursor: Any?,
        searchQuery: String?
    ): n_2<g_2<TokensQuery.Data>> {
        return buildRequest(
            owner,
            afterCursor,
            searchQuery
        ).let(::toObservable2)
    }

    /**
     * Unlike executeRequest, this does not suspend; the result arrives through the returned
     * stream.
     */
    fun <D : a0_2.a> toObservable2(query: a0_2<D>): n_2<g_2<D>> {
        return apolloClient.N0(query).let {
            c8.a_2.b(it).y()
        }
    }

    companion object {

        /**
         * Chosen once, when the companion is initialised; changing the flag later has no effect.
         */
        val endpointUrl: String = UrlProvider.SERVER?.let { it + "evm-indexer-api/graphql" } ?: if (Flags.USE_STAGING) {
            "https://gateway.staging.example/evm-indexer-api/graphql"
        } else {
            "https://gateway.example/evm-indexer-api/graphql"
        }

        fun create(): IndexerApiClient {
            return IndexerApiClient()
        }
    }
}
