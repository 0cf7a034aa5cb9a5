package app.rater

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.resources2.ViewIds
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The rate-app prompt (A9) that a liked card asks for: shown from the third launch once three days
 * have passed since the first; "No thanks" ends it, "Later" waits again.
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

    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val prefs = screen.getSharedPreferences("app_rater", Context.MODE_PRIVATE)

    private fun firstLaunchDaysAgo(days: Long, launches: Long) {
        prefs.edit().putLong("date_first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
            .putLong("launch_count", launches).commit()
    }

    @Test
    fun theThirdLaunchAfterThreeDaysShowsThePromptAndNoThanksEndsIt() {
        firstLaunchDaysAgo(4, 2)
        AppRater.promptRateIfDue(screen)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AppRater.RateDialog && dialog.isShowing)

        dialog.findViewById<android.view.View>(ViewIds.no_btn).performClick()
        assertFalse(dialog.isShowing)
        ShadowDialog.reset()
        AppRater.promptRateIfDue(screen)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun beforeThreeDaysOrThreeLaunchesNothingShows() {
        firstLaunchDaysAgo(1, 5)
        AppRater.promptRateIfDue(screen)
        firstLaunchDaysAgo(10, 0)
        AppRater.promptRateIfDue(screen)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1L, prefs.getLong("launch_count", 0))
    }

    @Test
    fun laterWaitsThreeDaysMore() {
        firstLaunchDaysAgo(4, 2)
        AppRater.promptRateIfDue(screen)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(ViewIds.later_btn).performClick()
        ShadowDialog.reset()
        AppRater.promptRateIfDue(screen)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
