/*
 * Reads blockchain settings from the indexer, uses them to query token balances and send tokens or
 * NFTs through the web3 repository, and publishes the latest balances. loadInfo caches the
 * settings; fetchBalance, fetchSignedTransaction and transferToken take the RPC URL and contract
 * addresses from that cache. fetchBoth fetches both balances at once and passes the result to
 * setState, which updates an Rx relay holding only the vCoub balance and a StateFlow holding the
 * whole list. requireInfo works only after loadInfo has stored non-null settings.
 */
package app.wallet

import app.graphql.BlockchainSettingsQuery.BlockchainSettings
import app.graphql.TokensQuery
import com.apollographql.apollo3.api.ApolloResponse
import app.nft.EarningsApi
import app.nft.EarningsPage
import app.nft.IndexerApiClient
import app.resources2.Optional
import app.tokens.model.TokenBalance
import app.tokens.model.TokenBalanceList
import app.tokens.model.TokenType
import com.evnelor.android.wallet.domain.web3.Web3Repository
import com.evnelor.core.service.SessionManager
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.math.BigInteger
import rewards.RewardsStats

class WalletSync(
    private val api: IndexerApiClient,
    private val rewardsApi: EarningsApi,
    private val web3Repository: Web3Repository,
) {

    private var cachedInfo: BlockchainSettings? = null

    /**
     * Starts with an empty Optional, so a subscriber through getState gets a value at once.
     */
    private val stateSubject = BehaviorRelay.createDefault<Optional<TokenBalance>>(Optional(null))

    private val stateFlow: MutableStateFlow<TokenBalanceList> by lazy {
        MutableStateFlow<TokenBalanceList>(TokenBalanceList())
    }

    val flow: Flow<TokenBalanceList> by lazy {
        stateFlow
    }

    fun reset() {
        setState(null)
    }

    fun setState(
        balanceList: TokenBalanceList?
    ) {
        stateSubject.accept(Optional(balanceList?.vCoubTokenBalance))
        // A null list becomes an empty TokenBalanceList, so reset clears both streams. tryEmit on
        // a MutableStateFlow does not fail.
        stateFlow.tryEmit(balanceList ?: TokenBalanceList())
    }

    suspend fun fetchBoth(): Result<TokenBalanceList> {
        return runCatching {
            // This scope runs the two async calls. If either getOrThrow throws, the other call is
            // cancelled and runCatching turns the error into a failure, so state is set only when
            // both balances arrive.
            withContext(coroutineContext) {
                val vCoub = async { fetchBalance(TokenType.VCOUB).getOrThrow() }
                val coub = async { fetchBalance(TokenType.COUB).getOrThrow() }

                TokenBalanceList(
                    vCoubTokenBalance = vCoub.await(),
                    coubTokenBalance = coub.await(),
                )
            }
        }.onSuccess { tokenBalanceList ->
            setState(tokenBalanceList)
        }
    }

    fun getPublicKey(): String {
        // Throws if the session has no public key. Callers inside runCatching get a failure Result
        // instead.
        return SessionManager.publicKey!!
    }

    suspend fun fetchBalance(
        tokenType: TokenType,
    ): Result<TokenBalance> {
        return runCatching {
            // The !! turns settings missing from the response into an exception, which becomes a
            // failure Result.
            val info = loadInfo().getOrThrow()!!
            val rpcUrl = info.rpcUrl
            val contractAddress = when (tokenType) {
                TokenType.VCOUB -> info.vcoub.toString()
                TokenType.COUB -> info.coub.toString()
            }

            return@runCatching web3Repository.getBalance(rpcUrl, contractAddress).getOrThrow()
        }
    }

    fun requireInfo(): BlockchainSettings {
        // Throws unless an earlier loadInfo stored non-null settings.
        return cachedInfo!!
    }

    // When useCache is true the settings are requested again even if already cached.
    suspend fun loadInfo(useCache: Boolean = false): Result<BlockchainSettings?> {
        return runCatching {
            if (cachedInfo != null && !useCache) {
                return@runCatching cachedInfo
            }

            val blockInfo = api.executeDefault()
            val info = blockInfo.data?.blockchainSettings

            return@runCatching info
        }.onSuccess {
            // A null result is stored too. For example, a response with null data clears
            // cachedInfo, and the next call fetches again.
            cachedInfo = it
        }
    }

    suspend fun fetchRewards(cursor: String?, count: Int): Result<EarningsPage> {
        // This call is outside runCatching, so a null from getEarnings throws to the caller
        // instead of returning a failure.
        return rewardsApi.getEarnings(cursor, count)!!
    }

    suspend fun fetchUserInfo(): Result<RewardsStats> {
        return runCatching {
            val response = api.executeById(getPublicKey())
            // A response with no user throws here and is returned as a failure.
            val user = response.data?.user!!

            RewardsStats(
                w2eSettings = user.w2eSettings,
                w2eStats = user.w2EStats,
            )
        }
    }

    fun buildAuthRequest(
        publicKey: String,
        lastItem: Any?,
        filterQuery: String?
    ): Observable<ApolloResponse<TokensQuery.Data>> {
        return api.queryOwnerObservable(
            publicKey,
            lastItem,
            filterQuery
        )
    }

    fun getState(): Observable<Optional<TokenBalance>> {
        return stateSubject
    }

    suspend fun fetchSignedTransaction(
        contractAddress: String,
        destinationAddress: String,
        tokenId: BigInteger,
    ): Result<String> {
        return runCatching {
            // The sender is the session's public key, and the RPC URL comes from the cached
            // settings.
            val info = loadInfo().getOrThrow()!!
            val rpcUrl = info.rpcUrl
            web3Repository.sendNft(
                rpcUrl,
                contractAddress,
                getPublicKey(),
                destinationAddress,
                tokenId,
            ).getOrThrow()
        }
    }

    suspend fun transferToken(
        destinationAddress: String,
        amount: BigInteger,
        tokenType: TokenType,
    ): Result<String> {
        return runCatching {
            val info = loadInfo().getOrThrow()!!
            val rpcUrl = info.rpcUrl
            val tokenAddress = when (tokenType) {
                TokenType.VCOUB -> info.vcoub.toString()
                TokenType.COUB -> info.coub.toString()
            }
            web3Repository.sendToken(
                rpcUrl,
                tokenAddress,
                destinationAddress,
                amount,
            ).getOrThrow()
        }.onSuccess {
            // Refreshes both balances after a successful transfer. The transfer result does not
            // depend on this refresh, and a failed refresh leaves the old state.
            fetchBoth()
        }
    }
}
