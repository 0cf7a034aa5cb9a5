/*
 * Loads pages of NFT-backed coubs for the signed-in wallet by chaining two sources. An
 * authenticated token query through WalletSync returns token nodes and the next cursor, and
 * CoubService then fetches the coubs by the ids carried in those nodes. Each coub gets its
 * contract address, its token id and a URL built from the blockchain settings template. The cursor
 * is state shared between calls, so pages must be requested in order, and page 0 resets it.
 */
package app.nft

import app.graphql.BlockchainSettingsQuery
import app.graphql.TokensQuery
import app.text2.AddressTemplate
import app.wallet.WalletSync
import com.evnelor.core.dto.CoubVoListResponse
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.PagedData
import com.evnelor.core.service.SessionManager
import io.reactivex.Observable
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class NftCoubPagedProvider(
    private val walletRepository: WalletSync,
) : CoubPagedDataProvider() {

    private var ownerAddress: String? = null
    /**
     * The end cursor of the last loaded page, passed back as lastItem to fetch the following page.
     */
    private var cursor: Any? = null

    /**
     * The start coub is ignored, and loading always restarts from the first page.
     */
    override fun createPageObservableWithStartCoub(
        startCoubId: Int,
        pageSize: Int
    ): Observable<PagedData<CoubVO>> = createPageObservable(0, pageSize)

    override fun createPageObservable(page: Int, pageSize: Int): Observable<PagedData<CoubVO>> {
        // Clearing the cursor on page 0 makes a refresh begin at the start instead of continuing
        // after the last loaded page.
        if (page == 0) {
            cursor = null
        }
        return walletRepository.buildAuthRequest(
            publicKey = requirePublicKey(),
            lastItem = cursor,
            filterQuery = this.ownerAddress,
        ).flatMap { response ->
            val data = response.dataAssertNoErrors
            // The cursor advances as soon as the token page arrives and before the coub fetch, so
            // a failure in that fetch does not roll it back.
            this.cursor = data.tokens.pageInfo.endCursor
            val edges = data.tokens.edges.filterNotNull().map { edge -> edge.node }
                .map { Integer.decode(it.coubId as String) to it }.toMap()
            val coubIds = edges.map { it.key }
            // Blocks the current thread until the settings load. A failure gives null, and every
            // NFT URL on this page is then empty.
            val walletInfo = fetchWalletInfo()

            CoubService.getInstance().getNftCoubs(coubIds).map { coubsResponse ->
                val items = transform(coubsResponse, edges, walletInfo)
                object : PagedData<CoubVO>() {
                    override fun getData(): List<CoubVO> = items
                    override fun getPage(): Int = page
                    override fun getPageSize(): Int = items.size
                    // The end of the list is decided by hasNextPage on the token page, not by how
                    // many coubs came back.
                    override fun isLastPage(): Boolean = !data.tokens.pageInfo.hasNextPage
                }
            }
        }.doOnError { Timber.e(it) }
            .compose(AssignSchedulers())
    }

    private fun transform(
        response: CoubVoListResponse,
        nodes: Map<Int, TokensQuery.Node>,
        walletInfo: BlockchainSettingsQuery.BlockchainSettings?
    ): List<CoubVO> {
        val coubs = response.coubs
        coubs.forEach {
            // getValue throws if the service returns a coub whose id was not in the requested
            // nodes.
            val node = nodes.getValue(it.id)

            val contract = node.contract as String
            it.contractAddress = contract
            // Integer.decode accepts only values in Int range; a larger token id throws
            // NumberFormatException even though the field is a BigInteger.
            it.tokenId = BigInteger.valueOf(
                Integer.decode(node.tokenId as String).toLong()
            )

            val url = walletInfo.buildNftUrl(node = node)
            it.nftContractUrl = url
        }
        return coubs.toMutableList()
    }

    /**
     * Returns an empty string when the settings, the node or a string contract is missing.
     * Otherwise the template is filled with the session public key and the contract address.
     */
    private fun BlockchainSettingsQuery.BlockchainSettings?.buildNftUrl(node: TokensQuery.Node?): String {
        if (this == null) return ""
        val template = balance_template
        if (node == null) return ""
        val address = node.contract as? String ?: return ""
        return AddressTemplate.applyAddressAndContract(
            template,
            requirePublicKey(),
            address
        )
    }

    private fun fetchWalletInfo(): BlockchainSettingsQuery.BlockchainSettings? {
        return runBlocking {
            return@runBlocking walletRepository.loadInfo().getOrNull()
        }
    }

    private fun requirePublicKey(): String {
        // Throws IllegalStateException when no public key is set. Called from
        // createPageObservable, it throws there directly before any Observable exists.
        return checkNotNull(SessionManager.publicKey) { "public key required" }
    }

    fun setOwnerAddress(address: String?) {
        // Changing the owner does not reset the cursor, so page 0 must be requested again to start
        // over.
        this.ownerAddress = address
    }
}
