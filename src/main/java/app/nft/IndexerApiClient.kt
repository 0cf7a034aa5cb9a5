/*
 * Wraps one Apollo GraphQL client for the indexer endpoint and runs queries either as suspending
 * calls or as RxJava 2 Observables. The endpoint is resolved once in the companion, from the
 * server override or from the staging flag, and the client reuses an OkHttp client from
 * ApiClientFactory. The token listing query is assembled by buildRequest, and queryOwnerObservable
 * turns that Apollo call into a single-emission Observable.
 */
package app.nft

import app.graphql.BlockchainSettingsQuery
import app.graphql.RewardsStatsQuery
import app.graphql.TokensQuery
import app.resources2.ApiClientFactory
import app.resources2.Flags
import app.search.filter.TokenFilter
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.network.okHttpClient
import com.apollographql.apollo3.rx2.Rx2Apollo
import io.reactivex.Observable
import com.evnelor.core.service.UrlProvider

class IndexerApiClient {

    private val apolloClient: ApolloClient = ApolloClient.Builder().serverUrl(endpointUrl)
        .okHttpClient(ApiClientFactory.buildClient())
        .build()

    suspend fun executeDefault(): ApolloResponse<BlockchainSettingsQuery.Data> {
        return executeRequest(BlockchainSettingsQuery())
    }

    suspend fun executeById(
        singleCoubId: String
    ): ApolloResponse<RewardsStatsQuery.Data> {
        return singleCoubId.let(::RewardsStatsQuery).let {
            executeRequest(it)
        }
    }

    /**
     * Shared by both suspending helpers. GraphQL errors come back inside the ApolloResponse, while
     * network failures are thrown from execute.
     */
    suspend fun <D : Query.Data> executeRequest(query: Query<D>): ApolloResponse<D> {
        return apolloClient.query(query).execute()
    }

    fun buildRequest(
        ownerAddress: String,
        afterCursor: Any?,
        searchQuery: String?,
    ): TokensQuery {
        // Null or blank search text becomes null, so a value such as "  " is sent as a null search
        // and not as whitespace.
        val normilizedQuery = if (searchQuery.isNullOrBlank()) {
            null
        } else {
            searchQuery
        }

        // Optional.present with a null value sends an explicit null for that variable, whereas
        // Optional.Absent would leave it out; this applies to both the search text and the cursor.
        return TokensQuery(
            tokenFilter = TokenFilter(
                search = Optional.present(normilizedQuery),
                owners = Optional.present(listOf(ownerAddress)),
            ), afterCursor = Optional.present(
                afterCursor
            )
        )
    }

    fun queryOwnerObservable(
        owner: String,
        afterCursor: Any?,
        searchQuery: String?
    ): Observable<ApolloResponse<TokensQuery.Data>> {
        return buildRequest(
            owner,
            afterCursor,
            searchQuery
        ).let(::toObservable2)
    }

    fun <D : Query.Data> toObservable2(query: Query<D>): Observable<ApolloResponse<D>> {
        return apolloClient.query(query).let {
            // Rx2Apollo.single emits the response once, so the resulting Observable completes
            // after one item or fails with the call's error.
            Rx2Apollo.single(it).toObservable()
        }
    }

    companion object {

        /**
         * A server override, when set, has the path appended with no separator, so it must end
         * with a slash. Otherwise the staging flag chooses between the two fixed gateways.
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
