package app.bottomsheets

import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.resources2.FlagBottomSheet
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.await
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The item's "more" menu as a card opens it: the own-item actions (C7) delete and pin an item on
 * the server, and another's item can be reported (C6) with a reason; the report reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class CoubMoreDialogTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()
    private lateinit var host: HostActivity

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(app)
        app.signIn()
        host = Robolectric.buildActivity(HostActivity::class.java).setup().visible().get()
    }

    private fun coub(permalink: String): CoubVO = await(CoubService.getInstance().getCoub(permalink))

    private fun openMenu(coub: CoubVO): CoubMoreDialog {
        val menu = CoubMoreDialog(coub, "test", true)
        menu.show(host.supportFragmentManager, null)
        idleUntil { menu.view != null }
        return menu
    }

    private inline fun <reified T : Fragment> shown(): T {
        idleUntil { host.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return host.supportFragmentManager.fragments.first { it is T } as T
    }

    private fun click(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
    }

    @Test
    fun ownItemIsDeletedAfterConfirming() {
        val server = StubServer.get().state()
        val menu = openMenu(coub("tram-night"))
        assertEquals(View.VISIBLE, menu.requireView().findViewById<View>(R.id.deleteItem).visibility)
        assertEquals(View.GONE, menu.requireView().findViewById<View>(R.id.flagCoubItem).visibility)
        click(menu, R.id.deleteItem)

        val alert = shown<dialog.BottomSheetAlertFragment>()
        click(alert, R.id.okButton)
        idleUntil { server.coub("tram-night") == null }
        assertNull(server.coub("tram-night"))
    }

    @Test
    fun ownItemIsPinnedToItsChannel() {
        val server = StubServer.get().state()
        assertNull(server.channel(11).pinnedCoub)
        click(openMenu(coub("tram-night")), R.id.pinItem)
        idleUntil { server.channel(11).pinnedCoub == 104 }
        assertTrue(coub("tram-night").pinned)
    }

    @Test
    fun anotherChannelsItemIsReportedWithAReason() {
        val server = StubServer.get().state()
        val menu = openMenu(coub("cat-jump"))
        assertEquals(View.GONE, menu.requireView().findViewById<View>(R.id.deleteItem).visibility)
        assertFalse(server.coub("cat-jump").flags.containsKey(1))
        click(menu, R.id.flagCoubItem)

        click(shown<FlagBottomSheet>(), R.id.spamItem)
        idleUntil { server.coub("cat-jump").flags.containsKey(1) }
        assertTrue(coub("cat-jump").flag)
    }
}
