package melvonia

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.await
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Repost to own channels (C4): the channel sheet opened with the card's Recoub action reposts an
 * item to each checked own channel; the server counts the reposts and the sheet reports the ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class RepostSheetTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(app)
        app.signIn()
    }

    @Test
    fun itemIsRepostedToBothOwnChannels() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().visible().get()
        val coub = await(CoubService.getInstance().getCoub("cat-jump"))
        val session = SessionManager.lastSession!!
        // As CoubView builds it for the card's repost button.
        val action = MelvoNiaAction.Recoub(
            coub.id,
            coub.originalCoub.id,
            coub.originalChannel?.id,
            session.channels.filter { coub.isRecoubedByChannel(it.id) }.map { it.id },
            true
        )
        var reposted: List<Int>? = null
        host.supportFragmentManager.setFragmentResultListener("selection_result_request_key", host) { _, bundle ->
            reposted = bundle.getIntegerArrayList("selected_id_list_request_key")
        }
        val sheet = MelvoNiaBottomSheet.newInstance(action)
        sheet.show(host.supportFragmentManager, null)
        idleUntil { sheet.view != null }
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { rows.childCount == 2 }
        val button = sheet.requireView().findViewById<View>(R.id.actionButton)
        assertFalse(button.isEnabled)
        for (i in 0 until 2) {
            rows.getChildAt(i).findViewById<CheckBox>(R.id.checkbox).performClick()
        }
        idleUntil { button.isEnabled }
        button.performClick()

        idleUntil { reposted != null }
        assertEquals(setOf(11, 12), reposted!!.toSet())
        val item = StubServer.get().state().coub("cat-jump")
        assertEquals(setOf(11, 12), item.recoubs)
        assertEquals(2, await(CoubService.getInstance().getCoub("cat-jump")).getRecoubsCount())
    }
}
