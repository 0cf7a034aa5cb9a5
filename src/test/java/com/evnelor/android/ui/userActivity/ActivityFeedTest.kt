package com.evnelor.android.ui.userActivity

import android.view.View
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

/**
 * The activity feed (M1) from the Feed tab's bell: opening it marks the signed-in user's unread
 * notifications viewed on the server. A guest's bell opens onboarding.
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

    private val unread get() = StubServer.get().state().channels[11]!!.extra.get("unread_notifications_count").asInt

    @Test
    fun theBellOpensTheFeedWhichMarksTheNotificationsViewed() {
        signIn()
        assertEquals(2, unread)
        next(tapBell(), UserActivityActivity::class.java)

        idleUntil { unread == 0 }
    }

    @Test
    fun aGuestsBellOpensOnboarding() {
        started(tapBell(), OnBoardActivity::class.java)
    }
}
