/*
 * Checks how site links are routed. Each link is sent as a browsable ACTION_VIEW intent and
 * resolved through the package manager to ViewCoubActivity. The intent that activity then starts
 * is inspected for its target class and extras. The open helper runs this whole path and returns
 * the started intent, and target reads its class name. Tests cover content routes without signing
 * in, feed, account and channel routes after signIn, tab choice on the main screen, the thread the
 * start runs on and the fallback to the main screen.
 */
package com.evnelor.android.ui

import android.app.Instrumentation
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.evnelor.android.App
import com.evnelor.android.best.BestActivity
import com.evnelor.android.channelProfile.ProfileActivity
import com.evnelor.android.idleUntil
import com.evnelor.android.presentation.audio.AudioActivity
import com.evnelor.android.presentation.misara.MisaRaActivity
import com.evnelor.android.reg.reset.PasswordResetActivity
import com.evnelor.android.signIn
import com.evnelor.android.ui.remixes.RemixesActivity
import com.evnelor.android.ui.stories.StoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * A web link to the site, as the system hands it to the app (ACTION_VIEW resolved through the
 * manifest's filter to ViewCoubActivity), opens the screen of its route with its extras.
 */
@RunWith(RobolectricTestRunner::class)
class ViewCoubActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    /** The screen the link opens: the intent the router starts once the session has loaded. */
    private fun open(link: String): Intent {
        // With CATEGORY_BROWSABLE only an intent filter that also declares that category can
        // match, as for links coming from a browser.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Fails with a null pointer if no activity resolves the link; the next line asserts the
        // manifest picks ViewCoubActivity.
        val handler = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(ViewCoubActivity::class.java.name, handler.name)
        // Made explicit so Robolectric builds exactly the resolved activity, with the link still
        // in its data.
        view.setClassName(app, handler.name)
        val activity = Robolectric.buildActivity(ViewCoubActivity::class.java, view).setup().get()
        // The start can come later than setup, so the wait uses peek, which leaves the intent
        // queued, and nextStartedActivity then takes it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Throws on an implicit intent, so the tos case below reads component directly instead.
     */
    private fun Intent.target() = component!!.className

    @Test
    fun contentLinksOpenTheirScreens() {
        open("https://video.example/view/cat-jump").let {
            assertEquals(SuggestionsActivity::class.java.name, it.target())
            assertEquals("cat-jump", it.getStringExtra("permalink"))
        }
        // The www host and the embed route yield the same permalink extra as the view route.
        assertEquals("drum-fill", open("https://www.video.example/embed/drum-fill").getStringExtra("permalink"))
        open("https://video.example/coubs/cat-jump/recoubs").let {
            assertEquals(RemixesActivity::class.java.name, it.target())
            assertEquals("cat-jump", it.getStringExtra("extra_permalink"))
        }
        open("https://video.example/tags/cats").let {
            assertEquals(TagPageActivity::class.java.name, it.target())
            assertEquals("cats", it.getStringExtra("extra_tag"))
        }
        open("https://video.example/songs/7").let {
            assertEquals(AudioActivity::class.java.name, it.target())
            assertEquals("7", it.getBundleExtra(AudioActivity.BUNDLE_EXTRA)!!.getString("track_id_extra"))
        }
        open("https://video.example/artists/5").let {
            assertEquals(AudioActivity::class.java.name, it.target())
            assertEquals("5", it.getBundleExtra(AudioActivity.BUNDLE_EXTRA)!!.getString("band_id_extra"))
        }
        open("https://video.example/stories").let {
            assertEquals(StoryActivity::class.java.name, it.target())
            assertEquals(Uri.parse("https://video.example/stories"), it.data)
        }
        // A valid target_url replaces the link.
        open("https://video.example/anna?target_url=https%3A%2F%2Fvideo.example%2Ftags%2Fdogs").let {
            assertEquals(TagPageActivity::class.java.name, it.target())
            assertEquals("dogs", it.getStringExtra("extra_tag"))
        }
    }

    @Test
    fun theLinkOpensItsScreenFromTheMainThread() {
        var onMain: Boolean? = null
        val monitor = object : Instrumentation.ActivityMonitor() {
            override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? {
                // Records which thread started the screen; returning null lets the start go ahead
                // instead of being answered by the monitor.
                onMain = Looper.getMainLooper().isCurrentThread
                return null
            }
        }
        InstrumentationRegistry.getInstrumentation().addMonitor(monitor)
        open("https://video.example/tags/cats")
        InstrumentationRegistry.getInstrumentation().removeMonitor(monitor)
        // onMain stays null if the monitor never saw a start, which also fails this check.
        assertEquals(true, onMain)
    }

    @Test
    fun feedAccountAndChannelLinksOpenTheirScreens() {
        signIn()
        open("https://video.example/explore/hot").let {
            assertEquals(FeaturedActivity::class.java.name, it.target())
            assertEquals("hot", it.getStringExtra("com.evnelor.android.extra.FEED_TYPE"))
        }
        assertEquals(FeaturedActivity::class.java.name, open("https://video.example/explore").target())
        assertEquals(RandomActivity::class.java.name, open("https://video.example/random").target())
        // Year and week come from the path as ints; the default of 0 in the reads makes a missing
        // extra fail the check.
        open("https://video.example/weekly/2025/12").let {
            assertEquals(WeeklyActivity::class.java.name, it.target())
            assertEquals(2025, it.getIntExtra("com.evnelor.android.extra.WEEKLY_YEAR", 0))
            assertEquals(12, it.getIntExtra("com.evnelor.android.extra.WEEKLY_WEEK_NUMBER", 0))
        }
        // A week that is no number opens the latest weekly.
        assertEquals(-1, open("https://video.example/weekly/x/y")
            .getIntExtra("com.evnelor.android.extra.WEEKLY_YEAR", 0))
        open("https://video.example/best/2024").let {
            assertEquals(BestActivity::class.java.name, it.target())
            assertEquals(2024, it.getIntExtra("com.evnelor.android.ui.EXTRA", 0))
        }
        // No year: the latest best-of; a segment that is no year: the best items.
        assertEquals(-1, open("https://video.example/best").getIntExtra("com.evnelor.android.ui.EXTRA", 0))
        assertEquals(MisaRaActivity::class.java.name, open("https://video.example/best/items").target())
        // Token from the path, email from the query; %40 arrives decoded to @.
        open("https://video.example/set_new_password/tok1?email=a%40b.c").let {
            assertEquals(PasswordResetActivity::class.java.name, it.target())
            assertEquals("tok1", it.getStringExtra("token"))
            assertEquals("a@b.c", it.getStringExtra("email"))
        }
        open("https://video.example/community/music").let {
            assertEquals(CommunityProfileActivity::class.java.name, it.target())
        }
        open("https://video.example/anna").let {
            assertEquals(ProfileActivity::class.java.name, it.target())
            assertEquals("anna", it.getStringExtra("arg_channel_permalink"))
            assertEquals("referal", it.getStringExtra("com.evnelor.android.extra.ANALYTICS_SCREEN"))
        }
        open("https://video.example/chat").let {
            assertEquals(MainActivity::class.java.name, it.target())
            assertEquals("chats", it.getStringExtra("com.evnelor.android.extra.TIMELINE"))
        }
        // An implicit intent with no component hands the link on for another app to open, so
        // target() cannot be used here.
        open("https://video.example/tos").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertNull(it.component)
            assertEquals(Uri.parse("https://video.example/tos"), it.data)
        }
    }

    @Test
    fun feedAndCreateLinksOpenTheMainScreenOnTheirTab() {
        signIn()
        // Opens the link's intent in a real MainActivity and waits until the given tab fragment is
        // the current one, by identity, and visible; the activity is destroyed before the next
        // link is opened.
        fun tabOf(link: String, tab: (MainActivity) -> Fragment) {
            val main = Robolectric.buildActivity(MainActivity::class.java, open(link)).setup()
            idleUntil { main.get().currentFragment === tab(main.get()) && tab(main.get()).isVisible }
            main.pause().stop().destroy()
        }
        tabOf("https://video.example/feed") { it.timelineFragment }
        tabOf("https://video.example/create") { it.creationFragment }
    }

    @Test
    fun unknownAndBadLinksFallBackToTheMainScreen() {
        open("https://video.example/users/anna").let {
            assertEquals(MainActivity::class.java.name, it.target())
            // Masking checks that the CLEAR_TASK bit is set without requiring the other flags to
            // match.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // A view route with an empty permalink falls back to the main screen like an unknown
        // route.
        assertEquals(MainActivity::class.java.name, open("https://video.example/view/").target())
        // A community the server doesn't list.
        assertEquals(MainActivity::class.java.name, open("https://video.example/community/nope").target())
    }
}
