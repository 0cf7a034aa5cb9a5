package com.evnelor.android.ui.userActivity

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.evnelor.android.R
import com.evnelor.android.account.next
import com.evnelor.android.account.startMain
import com.evnelor.android.account.started
import com.evnelor.android.idleUntil
import com.evnelor.android.reg.OnBoardActivity
import com.evnelor.android.signIn
import com.evnelor.android.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * The activity feed from the Feed tab's bell: it lists the server's notifications of the
 * signed-in user's channel (the like of their item, then the follow) and opening it marks them
 * viewed on the server. A guest's bell opens onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityFeedTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Before
    fun reset() {
        StubServer.start()
    }

    private fun tapBell(): MainActivity {
        val main = startMain()
        main.findViewById<View>(R.id.feedLayout).performClick()
        idleUntil { main.timelineFragment.view?.findViewById<View>(R.id.notificationsButton) != null }
        shadowOf(main).clearNextStartedActivities()
        main.timelineFragment.requireView().findViewById<View>(R.id.notificationsButton).performClick()
        return main
    }

    /** The texts of the feed's rows, the list laid out tall enough to hold them all. */
    private fun UserActivityActivity.rows(): List<String> {
        val list = findViewById<ListView>(R.id.listView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.textViewMain) }
            .map { it.text.toString() }
    }

    private val unread get() = StubServer.get().state().channels[11]!!.extra.get("unread_notifications_count").asInt

    @After
    fun close() = closeScreens()

    @Test
    fun theBellOpensTheFeedOfTheServersNotificationsAndMarksThemViewed() {
        signIn()
        assertEquals(2, unread)
        val feed = next(tapBell(), UserActivityActivity::class.java)

        val expected = listOf("Boris Plays likes your video", "Boris Plays is now following you")
        idleUntil { feed.rows() == expected }
        idleUntil { unread == 0 }
    }

    @Test
    fun aGuestsBellOpensOnboarding() {
        started(tapBell(), OnBoardActivity::class.java)
    }
}
