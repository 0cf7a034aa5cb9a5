package com.evnelor.android

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.view.View
import app.util.UserActionGate
import com.evnelor.android.fragments.feed.SmartFeedFragment
import com.evnelor.android.reg.OnBoardActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.evnelor.core.model.UserAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app from its launcher: App (the manifest's application) is injected, SplashActivity's start
 * intent opens MainActivity; the Feed tab and a guest's gated action are reached from there.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private fun startMain(): MainActivity {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is App)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val startIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, startIntent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, startIntent).setup().get()
    }

    /** Idles the main looper until the condition holds (the feeds load over the network). */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    @Test
    fun tappingFeedShowsTheTimeline() {
        val main = startMain()
        main.findViewById<View>(R.id.feedLayout).performClick()
        assertTrue(waitFor { main.currentFragment === main.timelineFragment && main.timelineFragment.isVisible })
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main)
            .getBoolean("key_was_feed", false))
    }

    @Test
    fun aGuestsGatedActionOpensOnboarding() {
        val main = startMain()
        shadowOf(main).clearNextStartedActivities()
        assertFalse(UserActionGate.canPerformAction(main, UserAction.LIKE))
        assertEquals(OnBoardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
