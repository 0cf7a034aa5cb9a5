package com.evnelor.android.wallet.presentation

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.wallet2.WalletIds
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.WalletRoutes

/**
 * The wallet's screens from the intent the navigator's openSearch (the drawer's wallet card) builds,
 * against the stand-in node and indexer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class WalletScreensTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        app.signIn()
        idleUntil { SessionManager.publicKey != null && WalletRoutes.current().wallet(1) != null }
    }

    private fun openWallet() =
        Robolectric.buildActivity(WalletActivity::class.java, WalletActivity.createIntent(app)).setup().visible().get()

    @Test
    fun homeShowsTheAddressAndBothTokenBalances() {
        val screen = openWallet()
        val balance = screen.findViewById<TextView>(WalletIds.balanceValue)
        idleUntil { balance.text.toString() == "25.5" }
        assertEquals(SessionManager.publicKey, screen.findViewById<TextView>(WalletIds.addressButton).text.toString())

        val tokens = screen.findViewById<RecyclerView>(WalletIds.recyclerView)
        idleUntil { tokens.childCount == 2 }
        val rows = (0 until 2).map { tokens.getChildAt(it) }
            .map { it.findViewById<TextView>(WalletIds.nameLabel).text.toString() to it.findViewById<TextView>(WalletIds.balanceLabel).text.toString() }
        assertEquals(listOf("vCOUB" to "25.5", "COUB" to "3"), rows)
    }
}
