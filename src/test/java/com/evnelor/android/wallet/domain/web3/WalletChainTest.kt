/*
 * Checks Web3Repository and WalletSync against the node state WalletRoutes exposes after each
 * restart of StubServer. Each test signs in first and waits until both the session's public key
 * and the server's wallet record for user 1 exist. The tests then compare app results with
 * balances and token owners read straight from node. Amounts are written in whole tokens and
 * scaled by units to 18-decimal integers.
 */
package com.evnelor.android.wallet.domain.web3

import app.nft.EarningsApi
import app.nft.IndexerApiClient
import app.resources2.RetrofitFactory
import app.retrofit.result.ResultCallAdapterFactory
import app.tokens.model.TokenType
import app.wallet.WalletSync
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.core.service.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.areas.WalletRoutes
import java.math.BigDecimal
import java.math.BigInteger

/**
 * The wallet's key and the rules of its chain calls: signing in
 * fetches a Torus key through TorusRepository and tells the server its address; a transfer the
 * node refuses moves nothing; an item token moves only when its owner sends it.
 */
@RunWith(RobolectricTestRunner::class)
class WalletChainTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private lateinit var rpcUrl: String
    private lateinit var node: WalletRoutes
    private val anna = WalletRoutes.addressOf(1)
    private val boris = WalletRoutes.addressOf(2)

    @Before
    fun signInWithWallet() {
        // The base that StubServer.start() returns, with rpc appended, is the endpoint sendNft is
        // called with.
        rpcUrl = StubServer.start() + "rpc" // the chain back to the seed
        node = WalletRoutes.current()
        signIn()
        idleUntil { SessionManager.publicKey != null && node.wallet(1) != null }
    }

    /**
     * Example: "25.5" becomes 25500000000000000000; toBigIntegerExact throws ArithmeticException
     * for more than 18 decimal places.
     */
    private fun units(tokens: String) = BigDecimal(tokens).movePointRight(18).toBigIntegerExact()

    @Test
    fun signingInGivesTheWalletTheKeyOfItsAddressAndTellsTheServer() {
        assertEquals(anna, SessionManager.publicKey!!.lowercase())
        assertEquals(SessionManager.publicKey, node.wallet(1).get("ethereum_wallet_address").asString)
        assertTrue(node.wallet(1).has("torus_wallet_address"))
    }

    @Test
    fun sendingMoreThanTheBalanceFailsAndKeepsTheBalances() {
        val sync = WalletSync(IndexerApiClient.create(),
            RetrofitFactory.buildService(EarningsApi::class.java, ResultCallAdapterFactory.create()), Web3Repository())
        // Balances are fetched first, so the flow already holds them when the refused transfer is
        // checked.
        runBlocking { sync.fetchBoth().getOrThrow() }

        // 100 tokens against a balance of 25.5.
        val result = runBlocking { sync.transferToken(boris, units("100"), TokenType.VCOUB) }

        assertTrue(result.isFailure)
        assertEquals("25.5", runBlocking { sync.flow.first() }.vCoubTokenBalance.formatted)
        assertEquals(units("25.5"), node.token("vcoub").balanceOf(anna))
        assertEquals(units("1"), node.token("vcoub").balanceOf(boris))
    }

    @Test
    fun anItemTokenChangesOwnerOnlyWhenItsOwnerSendsIt() = runBlocking {
        val repository = Web3Repository()
        val nft = "0x00000000000000000000000000000000000000f1"
        repository.sendNft(rpcUrl, nft, anna, boris, BigInteger.valueOf(7)).getOrThrow()
        assertEquals(boris, node.nfts[BigInteger.valueOf(7)]!!.owner)

        // After the first send the token belongs to the second address, so sending it from the
        // first address again fails and the owner stays.
        val again = repository.sendNft(rpcUrl, nft, anna, boris, BigInteger.valueOf(7))
        assertTrue(again.isFailure)
        assertEquals(boris, node.nfts[BigInteger.valueOf(7)]!!.owner)
    }
}
