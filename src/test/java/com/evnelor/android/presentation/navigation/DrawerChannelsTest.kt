/*
 * Drives MainActivity's navigation drawer under Robolectric against StubServer's state. Each test
 * signs in through setUp, builds MainActivity from the intent SplashActivity starts, opens the
 * drawer and picks a row by matching the adapter's ListItem values. It then clicks inside that row
 * and checks the server state, SessionManager or the next started activity. The row helper first
 * waits for the async differ to deliver the item, then scrolls and forces layout until a view
 * holder is bound at that position.
 */
package com.evnelor.android.presentation.navigation

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evnelor.android.items.descendants
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lists.model2.ListItem
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.items.clearStarted
import com.evnelor.android.items.shown
import com.evnelor.android.items.startedScreen
import com.evnelor.android.signIn
import com.evnelor.android.ui.FeaturedChannelsActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.evnelor.android.wallet.presentation.WalletActivity
import com.evnelor.core.service.SessionManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * The channels part of MainActivity's drawer, signed in, against the stand-in server: switching
 * the active channel with a channel's radio, creating a channel from the "create new channel"
 * row and "Who to follow", the featured channels; the drawer's earnings card and social
 * buttons.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerChannelsTest {

    /**
     * Starts the server once for the class; setUp calls start again before every test as well.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * A getter, so each read asks StubServer for its state at that moment instead of holding one
     * object for the whole test.
     */
    private val server get() = StubServer.get().state()

    @Before
    fun setUp() {
        StubServer.start()
        // Runs after start so the sign-in goes to the server this test then inspects.
        signIn()
    }

    /** MainActivity from the splash screen's start intent, its drawer open. */
    private fun drawer(): Pair<MainActivity, RecyclerView> {
        // setup() takes SplashActivity through create, start and resume. The intent it then starts
        // is read from its shadow and used to build MainActivity with the same extras.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().visible().get()
        main.openDrawers()
        // The list belongs to the NavigationFragment that MainActivity shows; requireView throws
        // if that fragment has no view yet.
        val list = main.shown<NavigationFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return main to list
    }

    /** The drawer's row for the first item that matches, scrolled into view. */
    private fun row(list: RecyclerView, matches: (ListItem) -> Boolean): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as AsyncListDifferDelegationAdapter<ListItem>
        // Items reach the adapter through AsyncListDiffer, so the test idles until one matches;
        // items can be null before the first submit, hence the comparison with true.
        idleUntil { adapter.items?.any(matches) == true }
        // Cannot be -1 here, since the wait above only ends once a match exists.
        val position = adapter.items.indexOfFirst(matches)
        list.scrollToPosition(position)
        // Each pass measures and lays the list out at 480 by 800 pixels so the RecyclerView binds
        // holders around the scrolled-to position. The loop ends once that position has one.
        idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            list.findViewHolderForAdapterPosition(position) != null
        }
        // The non-null assertion holds because the loop above only exits on a bound holder.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @After
    fun close() = closeScreens()

    @Test
    fun theOtherOwnChannelBecomesTheActiveOne() {
        val (_, list) = drawer()
        val cats = row(list) { it is NavigationItem.ChannelItem2 && it.channelId == 12 }
        assertEquals("Cats of Anna", cats.findViewById<TextView>(R.id.nameTextView).text.toString())
        // The click goes to the selectionIndicator view inside the row, not to the row itself.
        cats.findViewById<View>(R.id.selectionIndicator).performClick()

        // Waits on the server first, then checks that the client session's current channel has
        // caught up to the same id.
        idleUntil { server.sessionUser().currentChannel == 12 }
        assertEquals(12, SessionManager.lastSession!!.currentChannel!!.id)
    }

    @Test
    fun aNewChannelIsCreatedFromTheCreateRow() {
        val (_, list) = drawer()
        row(list) { it == NavigationItem.DividerItem }.performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        // descendants walks the dialog's view tree; single() fails the test unless the prompt
        // holds exactly one EditText.
        descendants(prompt.window!!.decorView).filterIsInstance<EditText>().single().setText("Night Trams")
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // A third channel in the server user's list is taken as the sign that creation went
        // through; the new one is read as the last entry.
        idleUntil { server.sessionUser().channels.size == 3 }
        val created = server.channel(server.sessionUser().channels.last())
        assertEquals("Night Trams", created.title)
        // The drawer lists it, without a picture of its own (the server's default one).
        val row = row(list) { it is NavigationItem.ChannelItem2 && it.channelId == created.id }
        assertEquals("Night Trams", row.findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    @Test
    fun whoToFollowListsTheFeaturedChannelsMostFollowedFirst() {
        val (_, list) = drawer()
        // Empties the record of started screens so startedScreen only sees what the Who to follow
        // click starts.
        clearStarted()
        row(list) { it == NavigationItem.MenuItem.WhoToFollowItem }.performClick()

        val screen = startedScreen(FeaturedChannelsActivity::class.java)
        assertEquals("Featured channels", screen.findViewById<TextView>(R.id.titleLabel).text.toString())
        // Moves the main looper two seconds ahead before waiting for the three featured rows to be
        // laid out.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        idleUntil { screen.findViewById<RecyclerView>(R.id.contentView)?.childCount == 3 }
        val featured = screen.findViewById<RecyclerView>(R.id.contentView)
        // Reads the rows in child order, which the assertion below takes as the screen's display
        // order.
        val titles = (0 until featured.childCount).map { featured.getChildAt(it).findViewById<TextView>(R.id.titleLabel).text.toString() }
        assertEquals(listOf("Chen Outdoors", "Boris Plays", "Best of the Day"), titles)
    }

    @Test
    fun theEarningsCardOpensTheWalletAndTheSocialButtonsTheirPages() {
        // Turns the flag on in server user 1's extra JSON, then signs in again so the new session
        // carries it.
        server.users[1]!!.extra.addProperty("pay_for_watch_enabled", true)
        signIn()
        val (main, list) = drawer()
        // A lambda, so each call finds the row and button afresh instead of keeping a view that
        // may have been rebound.
        val walletButton = { row(list) { it is NavigationItem.TotalEarningsItem }.findViewById<View>(R.id.walletButton) }
        // Enabled once the user's wallet key is known.
        idleUntil { walletButton().isEnabled }
        // Cleared so the next started activity read below is the one the wallet button starts.
        shadowOf(main).clearNextStartedActivities()
        walletButton().performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        row(list) { it == NavigationItem.FooterItem }.findViewById<View>(R.id.twitterButton).performClick()
        // The wallet start was already taken from the queue above, so this is the intent the
        // footer's button starts.
        val page = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(main.getString(R.string.twitter_community_url), page.dataString)
    }
}
