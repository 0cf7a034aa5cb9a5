package com.evnelor.android

import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app coming to the foreground refreshes a signed-in session from the back end
 * (AppLifecycleObserver -> SessionManager.updateSession -> SessionWorker). Its own class: the
 * process lifecycle starts once per process.
 */
@RunWith(RobolectricTestRunner::class)
class SessionRefreshTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun comingToTheForegroundRefreshesTheSession() {
        // The platform creates the manifest's providers as the process starts; Robolectric leaves it
        // to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val session = signIn()
        val state = StubServer.get().state()
        state.channel(session.currentChannel!!.id).title = "Renamed elsewhere"

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val startIntent = shadowOf(splash).nextStartedActivity
        Robolectric.buildActivity(MainActivity::class.java, startIntent).setup()

        val workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        idleUntil { workManager.getWorkInfosForUniqueWork("session_update_work").get().any { it.state.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfosForUniqueWork("session_update_work").get().single().state)
        assertEquals("Renamed elsewhere", SessionManager.lastSession?.currentChannel?.title)
    }
}
