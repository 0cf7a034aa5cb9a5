package com.evnelor.android.wallet.domain.web3

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.resources2.AuthProvider
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.SessionManager
import app.resources2.RetrofitFactory
import com.evnelor.core.service.TorusApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.WalletRoutes
import java.math.BigDecimal
import java.math.BigInteger

/**
 * The wallet's key (P7) and its chain calls (P1, P3, P4 rest on them): signing in fetches a Torus
 * key through TorusRepository, and Web3Repository reads balances and sends signed transfers to the
 * stand-in node, whose balances and item owners change.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletChainTest {

    private lateinit var rpcUrl: String
    private lateinit var node: WalletRoutes
    private val repository = Web3Repository()
    private val anna = WalletRoutes.addressOf(1)
    private val boris = WalletRoutes.addressOf(2)

    @Before
    fun signIn() {
        rpcUrl = StubServer.start() + "rpc"
        node = WalletRoutes.current()
        val app: Application = ApplicationProvider.getApplicationContext()
        SessionManager.init(app, TorusRepository(app, RetrofitFactory.buildService(TorusApi::class.java)),
            PreferenceManager.getDefaultSharedPreferences(app))
        SessionManager.onUserLoggedIn(AuthProvider.password, "anna-token-0001")
        val end = System.currentTimeMillis() + 10_000
        while ((SessionManager.publicKey == null || node.wallet(1) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
    }

    private fun units(tokens: String) = BigDecimal(tokens).movePointRight(18).toBigIntegerExact()

    @Test
    fun signingInGivesTheWalletTheKeyOfItsAddressAndTellsTheServer() {
        assertEquals(anna, SessionManager.publicKey!!.lowercase())
        assertEquals(SessionManager.publicKey, node.wallet(1).get("ethereum_wallet_address").asString)
        assertTrue(node.wallet(1).has("torus_wallet_address"))
    }

    @Test
    fun balanceIsReadFromTheTokenContract() = runBlocking {
        val balance = repository.getBalance(rpcUrl, "0x00000000000000000000000000000000000000a1").getOrThrow()
        assertEquals(18, balance.decimals)
        assertEquals("25.5", balance.formatted)
    }

    @Test
    fun sentTokensLeaveTheSenderAndReachTheReceiver() = runBlocking {
        val vcoub = node.token("vcoub")
        val hash = repository.sendToken(rpcUrl, "0x00000000000000000000000000000000000000a1", boris, units("1.5"))
            .getOrThrow()

        assertTrue(hash.startsWith("0x"))
        assertEquals(units("24"), vcoub.balanceOf(anna))
        assertEquals(units("2.5"), vcoub.balanceOf(boris))
    }

    @Test
    fun sendingMoreThanTheBalanceFailsAndMovesNothing() = runBlocking {
        val coub = node.token("coub")
        val result = repository.sendToken(rpcUrl, "0x00000000000000000000000000000000000000c1", boris, units("4"))

        assertTrue(result.isFailure)
        assertEquals(units("3"), coub.balanceOf(anna))
        assertEquals(BigInteger.ZERO, coub.balanceOf(boris))
    }

    @Test
    fun anItemTokenChangesOwnerOnlyWhenItsOwnerSendsIt() = runBlocking {
        val nft = "0x00000000000000000000000000000000000000f1"
        repository.sendNft(rpcUrl, nft, anna, boris, BigInteger.valueOf(7)).getOrThrow()
        assertEquals(boris, node.nfts[BigInteger.valueOf(7)]!!.owner)

        val again = repository.sendNft(rpcUrl, nft, anna, boris, BigInteger.valueOf(7))
        assertTrue(again.isFailure)
        assertEquals(boris, node.nfts[BigInteger.valueOf(7)]!!.owner)
    }
}
