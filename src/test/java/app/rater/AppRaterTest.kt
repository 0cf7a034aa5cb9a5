/*
 * Checks AppRater's prompt along two paths: liking a feed card in the real main screen, and
 * calling promptRateIfDue directly on a bare AppCompatActivity. The prompt's state lives in the
 * "app_rater" shared preferences, as a first-launch timestamp and a launch count, which
 * firstLaunchDaysAgo seeds before each scenario. The tests read launch_count back to see which
 * actions were counted. They use ShadowDialog's latest dialog to see whether a RateDialog
 * appeared, resetting it after a dismissal so that later checks see only new dialogs.
 */
package app.rater

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feed.CoubViewHolder
import app.resources2.ViewIds
import com.evnelor.android.R
import com.evnelor.android.feedOf
import com.evnelor.android.idleUntil
import com.evnelor.android.serveUploadService
import com.evnelor.android.signIn
import com.evnelor.android.ui.coubCard.CoubCard
import com.evnelor.core.service.SessionManager
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import com.evnelor.android.closeScreens
import com.evnelor.messenger.ui.openMain

/**
 * The rate-app prompt that a liked card asks for: shown from the third counted like once three
 * days have passed since the first; "No thanks" ends it, "Later" waits again.
 */
@RunWith(RobolectricTestRunner::class)
class AppRaterTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * The preferences the tests seed before each scenario and read back to see the prompt's
     * counters.
     */
    private val prefs = app.getSharedPreferences("app_rater", Context.MODE_PRIVATE)

    @After
    fun close() = closeScreens()

    private fun firstLaunchDaysAgo(days: Long, launches: Long) {
        // commit writes synchronously, so the seeded values are in place before the code under
        // test reads them.
        prefs.edit().putLong("date_first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
            .putLong("launch_count", launches).commit()
    }

    @Test
    fun likingAFeedCardShowsThePromptOnceDueAndNoThanksEndsIt() {
        signIn()
        serveUploadService()
        // Two likes counted on an earlier day, four days ago; the server's popup was seen then too.
        firstLaunchDaysAgo(4, 2)
        app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).edit().putString("1", "watched").commit()
        val main = openMain()
        main.findViewById<View>(R.id.feedLayout).performClick()

        var card: CoubCard? = null
        // Repeats until a laid-out card holds a loaded item that is not from the signed-in user's
        // channel. card keeps the match from the last pass.
        idleUntil {
            // The list lays its cards out on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = feedOf(main.timelineFragment.childFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            card = (0 until (list?.childCount ?: 0)).map { list!!.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<CoubViewHolder>()
                .mapNotNull { (it.itemView as ViewGroup).getChildAt(0) as? CoubCard }
                .firstOrNull { it.coub != null && !SessionManager.isMyChannel(it.coub!!) }
            card != null
        }
        val like = card!!.findViewById<View>(ViewIds.likeImage)
        // Tapping an already liked card would unlike it, so it is unliked first. launch_count
        // staying at 2 shows that an unlike is not counted.
        if (card!!.coub!!.likedByMe) {
            // Liked before: taken back first (taking a like back asks for nothing).
            like.performClick()
            idleUntil { !card!!.isLikeInProgress }
            assertEquals(2L, prefs.getLong("launch_count", 0))
        }
        like.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AppRater.RateDialog }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        // The 2 seeded launches plus this like give 3, and the first launch is four days back, so
        // the prompt is due and shows.
        assertEquals(3L, prefs.getLong("launch_count", 0))

        prompt.findViewById<View>(ViewIds.no_btn).performClick()
        assertFalse(prompt.isShowing)
        // Clears the remembered dialog, so the null check below sees only a dialog opened after
        // this point.
        ShadowDialog.reset()
        // Unliked and liked again: no prompt and no count any more.
        idleUntil { !card!!.isLikeInProgress }
        like.performClick()
        idleUntil { !card!!.isLikeInProgress }
        like.performClick()
        idleUntil { !card!!.isLikeInProgress }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        // Two more taps (unlike, then like) leave the count at 3: after No thanks, likes are no
        // longer counted and nothing is shown.
        assertEquals(3L, prefs.getLong("launch_count", 0))
    }

    @Test
    fun beforeThreeDaysOrThreeLaunchesNothingShows() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        firstLaunchDaysAgo(1, 5)
        // One day since first launch: the prompt is not due, even with 5 counted launches.
        AppRater.promptRateIfDue(screen)
        firstLaunchDaysAgo(10, 0)
        AppRater.promptRateIfDue(screen)
        assertNull(ShadowDialog.getLatestDialog())
        // The second call found a count of 0 and left 1, so each call counts one launch. Neither
        // call showed a dialog.
        assertEquals(1L, prefs.getLong("launch_count", 0))
    }

    @Test
    fun laterWaitsThreeDaysMore() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        firstLaunchDaysAgo(4, 2)
        // 4 days and 2 launches: this call counts the third launch, so the prompt opens and its
        // Later button can be pressed.
        AppRater.promptRateIfDue(screen)
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.later_btn).performClick()
        ShadowDialog.reset()
        // Called again right after Later, with the time and count otherwise unchanged, it shows
        // nothing.
        AppRater.promptRateIfDue(screen)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
