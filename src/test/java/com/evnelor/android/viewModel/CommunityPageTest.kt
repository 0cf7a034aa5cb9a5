/*
 * Drives the community screens under Robolectric and checks them against the StubServer state,
 * which tests read through server and edit directly before opening a screen. MainActivity is built
 * from the intent SplashActivity starts, and drawerItems and drawerRow read the drawer's
 * RecyclerView adapter. drawerRow also serves as the wait that lets the drawer fill the local
 * communities database. stored reads that database on the io thread, so the view model tests call
 * storedCommunities first. The server starts once per class, and the session user is signed in
 * before each test.
 */
package com.evnelor.android.viewModel

import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.explore.CoubFeedFragment
import app.sheets.SortBottomSheet
import com.google.android.material.tabs.TabLayout
import app.lists.model2.ListItem
import app.request.AsyncRequest
import app.resources2.NavigationDelegate
import app.selectcommunity.SelectCommunityFragment
import app.storage.CommunitiesDatabaseHolder
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.idleUntil
import com.evnelor.android.items.HostActivity
import com.evnelor.android.presentation.navigation.NavigationItem
import com.evnelor.android.signIn
import com.evnelor.android.ui.CommunityProfileActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.evnelor.core.widget.CoubToolbar
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.CommunityEntity
import stubserver.StubServer
import java.util.concurrent.Executors
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Communities from the app's start, against the stand-in server: MainActivity's drawer lists the
 * server's communities and its switch subscribes to one; a drawer row opens the community
 * page, titled with the community, whose button leaves it; editing an own item
 * (the navigator's editor intent) asks for a community among those the drawer stored and saves the
 * chosen one with the item. Then the rules under them: a refused subscription or leave leaves
 * the stored community as the server has it; a visit raises its count.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityPageTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * A getter, so each use reads StubServer.get().state() afresh instead of keeping the object
     * seen when the test instance was built.
     */
    private val server get() = StubServer.get().state()
    /**
     * One thread for the database calls: stored lookups and the updateSubscribed write run here in
     * submission order, and the caller blocks on get() for each.
     */
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun signInAsSessionUser() {
        signIn()
    }

    /**
     * MainActivity is built from the intent the set-up SplashActivity started, so it opens with
     * what that intent carries rather than a bare launch.
     */
    private fun startMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().visible().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun drawerItems(main: MainActivity): List<ListItem> {
        val list = main.findViewById<View>(R.id.navigationView).findViewById<RecyclerView>(R.id.recyclerView)
        // orEmpty() gives an empty list while the adapter has no items yet, so drawerRow's
        // indexOfFirst returns -1 and it keeps waiting.
        return (list.adapter as AsyncListDifferDelegationAdapter<ListItem>).items.orEmpty()
    }

    /** The drawer's row of a community, scrolled into view once the drawer lists it. */
    private fun drawerRow(main: MainActivity, communityId: Int): View {
        val list = main.findViewById<View>(R.id.navigationView).findViewById<RecyclerView>(R.id.recyclerView)
        var row: View? = null
        // Retried until a holder exists. A row off screen has no view holder until the scroll is
        // laid out. For a community at position 9, the first pass may only scroll, and a later
        // pass returns its itemView.
        idleUntil {
            val position = drawerItems(main).indexOfFirst { it is NavigationItem.CommunityItem && it.communityId == communityId }
            if (position >= 0) {
                list.scrollToPosition(position)
                row = list.findViewHolderForAdapterPosition(position)?.itemView
            }
            row != null
        }
        return row!!
    }

    @After
    fun close() = closeScreens()

    @Test
    fun theDrawerListsTheCommunitiesAndItsSwitchSubscribes() {
        val user = server.sessionUser().id
        val community = server.communities.getValue(2)
        // The user is taken out of the subscribers first, so the switch click has to add them for
        // the last wait to pass.
        community.subscribers.remove(user)
        val main = startMain()

        val row = drawerRow(main, 2)
        val listed = drawerItems(main).filterIsInstance<NavigationItem.CommunityItem>().map { it.title }
        assertTrue(listed.isNotEmpty())
        // containsAll lets the drawer list a subset of the server's communities, but no title the
        // server lacks.
        assertTrue(server.communities.values.map { it.title }.containsAll(listed))
        assertEquals(community.title, row.findViewById<TextView>(R.id.communityTitleTextView).text.toString())

        row.findViewById<View>(R.id.subscribeSwitch).performClick()
        idleUntil { user in community.subscribers }
    }

    @Test
    fun aCommunityPageFromTheDrawerLeavesIt() {
        val user = server.sessionUser().id
        val community = server.communities.getValue(3)
        // Subscribed up front, so the page's button starts in the following state and its click is
        // a leave.
        community.subscribers.add(user)
        val main = startMain()
        // Cleared so that nextStartedActivity below is the activity the row click starts, not one
        // started while MainActivity set up.
        shadowOf(main).clearNextStartedActivities()
        drawerRow(main, 3).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CommunityProfileActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(CommunityProfileActivity::class.java, intent).setup().visible().get()
        idleUntil { page.findViewById<CoubToolbar>(R.id.toolbar).titleLabel.text.toString() == community.title }
        val button = page.findViewById<TextView>(R.id.followButton)
        idleUntil { button.text.toString() == page.getString(R.string.btn_state_following) }

        button.performClick()
        idleUntil { user !in community.subscribers }
        assertEquals(page.getString(R.string.btn_state_follow), button.text.toString())
        idleUntil { !stored(3).isSubscribed }
    }

    /** Recreated (as on a rotation), the community page's hot tab tapped again opens its feed's sort sheet. */
    @Test
    fun theHotTabTappedAgainAfterARecreateOpensTheSortSheet() {
        var intent: Intent? = null
        // The ContextWrapper keeps the intent instead of starting an activity, so the scenario
        // below launches exactly what the navigator built for community 2.
        NavigationDelegate.requireInstance().openCoubComments(object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            override fun startActivity(i: Intent) { intent = i }
        }, 2, "music")
        ActivityScenario.launch<CommunityProfileActivity>(intent!!).use { scenario ->
            var feeds = 0
            // Fragment lookups run inside onActivity on the activity's thread; the wait ends once
            // at least one CoubFeedFragment is attached.
            idleUntil { scenario.onActivity { a -> feeds = a.supportFragmentManager.fragments.count { it is CoubFeedFragment } }; feeds > 0 }
            scenario.recreate()
            var tabs: TabLayout? = null
            // Tabs are looked up again after recreate, since views fetched before belong to the
            // destroyed instance.
            idleUntil { scenario.onActivity { a -> tabs = a.findViewById(R.id.tabs) }; (tabs?.tabCount ?: 0) > 0 }
            // Selecting the tab that is already selected makes TabLayout report a reselect rather
            // than a new selection.
            tabs!!.getTabAt(0)!!.select()
            var sheet: SortBottomSheet? = null
            idleUntil {
                scenario.onActivity { a ->
                    sheet = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<SortBottomSheet>().firstOrNull()
                }
                sheet != null
            }
        }
    }

    @Test
    fun anOwnItemIsSavedInTheCommunityChosenForIt() {
        val main = startMain()
        // Waiting for community 2 in the drawer before opening the editor, so the communities the
        // editor offers have been stored.
        drawerRow(main, 2)
        val editor = Robolectric.buildActivity(EditorActivity::class.java,
            NavigationDelegate.requireInstance().createCoubPageIntent(main, 104)).setup().get()
        fun info() = editor.supportFragmentManager.fragments
            .first { it.view?.findViewById<View>(R.id.descriptionInput) != null }.requireView()
        // The description field filling in shows the editor's data has arrived before Next is
        // tapped.
        idleUntil { editor.supportFragmentManager.fragments.any { it.view?.findViewById<EditText>(R.id.descriptionInput)?.text?.isNotEmpty() == true } }
        info().findViewById<View>(R.id.nextButton).performClick()

        // singleOrNull yields null while no SelectCommunityFragment, or more than one, is
        // attached; the next wait treats that as zero rows.
        val select = { editor.supportFragmentManager.fragments.filterIsInstance<SelectCommunityFragment>().singleOrNull() }
        // More than one laid-out row is required before the title match below looks for community
        // 2's row.
        idleUntil { (select()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) > 1 }
        val rows = select()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val music = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.titleLabel).text.toString() == server.communities.getValue(2).title }
        music.performClick()
        var sheet: View? = null
        idleUntil {
            sheet = editor.supportFragmentManager.findFragmentByTag("select_community_description")?.view
            sheet != null
        }
        assertEquals(server.communities.getValue(2).title, sheet!!.findViewById<TextView>(R.id.titleLabel).text.toString())
        assertEquals(server.communities.getValue(2).description, sheet!!.findViewById<TextView>(R.id.subTitleLabel).text.toString())
        sheet!!.findViewById<View>(R.id.postButton).performClick()

        idleUntil { server.coubs.getValue(104).communities == listOf(2) }
    }

    /**
     * Each call builds a new HostActivity, so each call returns a view model of its own.
     */
    private fun viewModel(): CommunityViewModel {
        // As the community page gets it: through the app's view model factory.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        return ViewModelProvider(host)[CommunityViewModel::class.java]
    }

    private fun storedCommunities() {
        val main = startMain()
        drawerRow(main, 2)
    }

    /**
     * Runs the DAO lookup on io and blocks for it; the !! throws when no row with that id has been
     * stored.
     */
    private fun stored(id: Int) = io.submit<CommunityEntity?> {
        CommunitiesDatabaseHolder.database.communityDao.getById(id)
    }.get()!!

    @Test
    fun aRefusedSubscriptionOrLeaveLeavesTheStoredCommunityAsTheServerHasIt() {
        storedCommunities()
        val viewModel = viewModel()
        // The server no longer knows community 2 (it answers 404); the app still has it stored.
        val removed = server.communities.remove(2)!!
        try {
            // Stored as subscribed first, so the refused subscribe has to turn the row
            // unsubscribed for the wait below to end. The refused unsubscribe then has to turn it
            // back.
            io.submit { CommunitiesDatabaseHolder.database.communityDao.updateSubscribed(2, true) }.get()
            viewModel.subscribe(2)
            idleUntil { viewModel.subscribeState.results.value is AsyncRequest.Result2.Error }
            idleUntil { !stored(2).isSubscribed }

            viewModel.unsubscribe(2)
            idleUntil { viewModel.unsubscribeState.results.value is AsyncRequest.Result2.Error }
            idleUntil { stored(2).isSubscribed }
        } finally {
            // Put back so later tests in the class, which share this server, still find community
            // 2.
            server.communities[2] = removed
        }
    }

    @Test
    fun aVisitRaisesTheCommunitysCount() {
        storedCommunities()
        val viewModel = viewModel()
        // Worked through: a stored rating of 7 before the call must read 8 afterwards.
        val before = stored(3).rating
        viewModel.incrementCommunityCount(3)
        idleUntil { stored(3).rating == before + 1 }
    }
}
