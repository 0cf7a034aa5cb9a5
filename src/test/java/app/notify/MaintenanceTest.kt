package app.notify

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.ui.DeprecatedActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.MyLikesActivity
import com.evnelor.android.ui.SplashActivity
import java.util.concurrent.locks.LockSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.areas.StartRoutes

/**
 * Forced update: a screen opened from the main screen checks the maintenance status as it is
 * created; while the back end reports maintenance, the screen is replaced by the update screen,
 * whose button opens the link the back end named.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /** My likes, opened from the main screen the way its drawer opens it. */
    private fun openScreenFromMain(): Activity {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        NavigationDelegate.requireInstance().openSubscriptions(main)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MyLikesActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MyLikesActivity::class.java, intent).create().get()
    }

    @Test
    fun maintenanceSendsTheScreenToTheUpdateScreenWhoseButtonOpensTheLink() {
        StartRoutes.setMaintenance(true, "https://store.example/app")
        val screen = openScreenFromMain()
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
        val screen = openScreenFromMain()
        // The check's answer has time to arrive.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            LockSupport.parkNanos(10_000_000)
        }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }
}
