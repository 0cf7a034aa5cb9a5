/*
 * Drives NftCoubPagedProvider over a WalletSync built from three parts, all answered by the stub
 * server started once for the class: the indexer client, an earnings service made with the Result
 * call adapter, and a Web3Repository. Each test first signs in and waits until the session has a
 * public key and the stub server holds wallet 1. Pages are then requested with
 * createPageObservable and awaited. Their items are checked against the stub's wallet data and
 * contract address.
 */
package app.nft

import app.resources2.RetrofitFactory
import app.retrofit.result.ResultCallAdapterFactory
import app.wallet.WalletSync
import com.evnelor.android.await
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.wallet.domain.web3.Web3Repository
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.areas.WalletRoutes
import java.math.BigInteger

/**
 * The item-token feed: the signed-in user's item tokens from the indexer, page by page, as the
 * items they stand for, each with its contract, token id and explorer link.
 */
@RunWith(RobolectricTestRunner::class)
class NftCoubPagedProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Before
    fun signInWithWallet() {
        signIn()
        idleUntil { SessionManager.publicKey != null && WalletRoutes.current().wallet(1) != null }
    }

    @Test
    fun theOwnersItemTokensComeAsItemsPageByPage() {
        val sync = WalletSync(IndexerApiClient.create(),
            RetrofitFactory.buildService(EarningsApi::class.java, ResultCallAdapterFactory.create()), Web3Repository())
        val provider = NftCoubPagedProvider(sync)
        val contract = WalletRoutes.current().nftContract

        val first = await(provider.createPageObservable(0, 20))
        // Page 0 holds two items although twenty were asked for, yet it is not marked as the last
        // page; page 1 then ends the list.
        assertEquals(listOf(101, 105), first.data.map { it.id })
        assertEquals(listOf(BigInteger.valueOf(7), BigInteger.valueOf(8)), first.data.map { it.tokenId })
        assertTrue(first.data.all { it.contractAddress == contract && it.isNft })
        // The explorer link joins the stub's contract address and the session's public key, both
        // read when the assertion runs.
        assertEquals("https://explorer.example/token/$contract?a=${SessionManager.publicKey}", first.data[0].nftContractUrl)
        assertFalse(first.isLastPage)

        val second = await(provider.createPageObservable(1, 20))
        assertEquals(listOf(106), second.data.map { it.id })
        assertTrue(second.isLastPage)
    }

    @Test
    fun aSearchKeepsTheItemTokensWhoseItemsMatch() {
        val sync = WalletSync(IndexerApiClient.create(),
            RetrofitFactory.buildService(EarningsApi::class.java, ResultCallAdapterFactory.create()), Web3Repository())
        val provider = NftCoubPagedProvider(sync)
        // The owner-address setter carries the search text here; only item 106 matches it, and it
        // comes on a single, last page.
        provider.setOwnerAddress("kitten")

        val page = await(provider.createPageObservable(0, 20))
        assertEquals(listOf(106), page.data.map { it.id })
        assertTrue(page.isLastPage)
    }
}
