package app.notify

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import app.base.TransitionActivity
import com.evnelor.android.R
import com.evnelor.android.ui.DeprecatedActivity
import java.util.concurrent.locks.LockSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.StartRoutes

/**
 * Forced update (A8): every screen checks the maintenance status as it is created; while the back
 * end reports maintenance, the screen is replaced by the update screen, whose button opens the
 * link the back end named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaintenanceTest {

    /** A screen of the app's transition base, as every current screen is. */
    class AnyScreen : TransitionActivity() {
        override fun getScreenName() = "test"
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds of real time. */
    private fun idleUntil(condition: () -> Boolean) {
        var waits = 0
        while (!condition() && waits++ < 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            LockSupport.parkNanos(10_000_000)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun maintenanceSendsTheScreenToTheUpdateScreenWhoseButtonOpensTheLink() {
        StartRoutes.setMaintenance(true, "https://store.example/app")
        val screen = Robolectric.buildActivity(AnyScreen::class.java).create().get()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(DeprecatedActivity::class.java.name, started.component!!.className)

        val update = Robolectric.buildActivity(DeprecatedActivity::class.java, started).setup().get()
        update.findViewById<View>(R.id.update).performClick()
        val opened = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://store.example/app", opened.dataString)
    }

    @Test
    fun withoutMaintenanceTheScreenStays() {
        StartRoutes.setMaintenance(false, "https://store.example/app")
        val screen = Robolectric.buildActivity(AnyScreen::class.java).create().get()
        // The check's answer has time to arrive.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            LockSupport.parkNanos(10_000_000)
        }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(!screen.isFinishing)
    }
}
