package app.selectcommunity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.storage.CommunitiesDatabaseHolder
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.repository.CommunityRepositoryImpl
import com.evnelor.core.responses.asCommunityEntity
import communitydescription.CommunityDescriptionSheet
import di.modules.ApiModule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.concurrent.Executors

/**
 * Choosing a community for a post (G3): the communities the drawer stored from the server are
 * listed after the no-community row; touching one opens its description, and confirming there
 * hands the chosen community's id to the screen that asked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class SelectCommunityTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun storeCommunities() {
        StubServer.start()
        app.signIn()
        // As the drawer does: the communities list from the server is kept on the device.
        CommunitiesDatabaseHolder.init(app)
        val database = CommunitiesDatabaseHolder.database
        val communities = ItemsTestApp.await(
            CommunityRepositoryImpl(ApiModule().provideCommonApi(), database).getCommunities()
        )
        Executors.newSingleThreadExecutor().submit {
            database.communityDao.insertAll(*communities.map { it.asCommunityEntity() }.toTypedArray())
        }.get()
    }

    private fun rowTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.titleLabel).text.toString()
        }

    @Test
    fun chosenCommunityComesBackToTheAskingScreen() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        var chosen: Int? = null
        host.supportFragmentManager.setFragmentResultListener("select_community", host) { _, result: Bundle ->
            chosen = result.getInt("community_result")
        }
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SelectCommunityFragment.create())
            .commitNow()

        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount == 4 }
        assertEquals(
            listOf(app.getString(R.string.no_community_title), "Animals & Pets", "Music", "Nature & Travel"),
            rowTitles(list)
        )

        list.getChildAt(2).performClick()
        idleUntil { host.supportFragmentManager.findFragmentByTag("select_community_description") != null }
        val sheet = host.supportFragmentManager
            .findFragmentByTag("select_community_description") as CommunityDescriptionSheet
        idleUntil { sheet.view != null }
        assertEquals("Music", sheet.requireView().findViewById<TextView>(R.id.titleLabel).text.toString())
        sheet.requireView().findViewById<android.view.View>(R.id.postButton).performClick()

        idleUntil { chosen != null }
        assertEquals(2, chosen)
    }
}
