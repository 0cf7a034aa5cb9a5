package com.evnelor.android.wallet.presentation.main

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.nft.EarningsApi
import app.nft.IndexerApiClient
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import app.retrofit.result.ResultCallAdapterFactory
import app.wallet.WalletSync
import com.evnelor.android.wallet.domain.web3.Web3Repository
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.WalletRoutes
import wallet2.WalletState

/**
 * The wallet home's model (P1) and its receive action (P2): balances come from the indexer's chain
 * settings and the node through WalletSync, and a refresh opens the address with its explorer link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletViewModelTest {

    private lateinit var sync: WalletSync

    @Before
    fun signIn() {
        StubServer.start()
        val node = WalletRoutes.current()
        val app: Application = ApplicationProvider.getApplicationContext()
        SessionManager.init(app, TorusRepository(app, RetrofitFactory.buildService(TorusApi::class.java)),
            PreferenceManager.getDefaultSharedPreferences(app))
        SessionManager.onUserLoggedIn(AuthProvider.password, "anna-token-0001")
        val end = System.currentTimeMillis() + 10_000
        while ((SessionManager.publicKey == null || node.wallet(1) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
        sync = WalletSync(
            IndexerApiClient.create(),
            RetrofitFactory.buildService(EarningsApi::class.java, ResultCallAdapterFactory.create()),
            Web3Repository(),
        )
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun homeShowsTheAddressAndTheVcoubBalanceOfTheChain() {
        val viewModel = WalletViewModel(sync)
        runBlocking { sync.fetchBoth().getOrThrow() }

        idleUntil { (viewModel.state as WalletState).tokenBalance.formatted == "25.5" }
        assertEquals(SessionManager.publicKey, viewModel.state.address)
        assertEquals("3", sync.flow.let { runBlocking { it.first() } }.coubTokenBalance.formatted)
    }

    @Test
    fun refreshOpensTheAddressWithItsExplorerLink() {
        val viewModel = WalletViewModel(sync)
        val events = mutableListOf<Any>()
        val collecting = GlobalScope.launch(Dispatchers.Main) { viewModel.eventFlow.collect { events.add(it) } }
        viewModel.refresh()

        idleUntil { events.isNotEmpty() }
        collecting.cancel()
        val address = SessionManager.publicKey!!
        assertEquals(
            WalletAction.OpenTorbeTo(address, "https://explorer.example/token/0x00000000000000000000000000000000000000a1?a=$address"),
            events.single(),
        )
    }

    @Test
    fun aFailedTransferKeepsTheBalances() {
        runBlocking { sync.fetchBoth().getOrThrow() }
        val result = runBlocking {
            sync.transferToken(WalletRoutes.addressOf(2), java.math.BigInteger.TEN.pow(20), app.tokens.model.TokenType.VCOUB)
        }
        assertTrue(result.isFailure)
        assertEquals("25.5", runBlocking { sync.flow.first() }.vCoubTokenBalance.formatted)
    }
}
