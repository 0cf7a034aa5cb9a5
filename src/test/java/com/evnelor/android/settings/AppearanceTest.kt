package com.evnelor.android.settings

import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.account.list
import com.evnelor.android.account.next
import com.evnelor.android.account.openSettings
import com.evnelor.android.account.row
import com.evnelor.android.settings.appearance.AppearanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.BeforeClass
import stubserver.StubServer
import com.evnelor.android.signIn
import android.os.Looper
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Appearance, opened from the drawer's settings hub (openHome): choosing dark mode, the horns
 * like icon and the compact view stores them and marks the chosen buttons.
 */
@RunWith(RobolectricTestRunner::class)
class AppearanceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @After
    fun close() = closeScreens()

    @Test
    fun choicesAreStoredAndShownAsChosen() {
        signIn()
        val settings = openSettings()
        settings.window.decorView.list().row("Appearance").performClick()
        val activity = next(settings, AppearanceActivity::class.java)
        val dark = activity.findViewById<android.view.View>(R.id.darkThemeButton)
        val system = activity.findViewById<android.view.View>(R.id.systemThemeButton)
        val horns = activity.findViewById<android.view.View>(R.id.hornsButton)
        val compact = activity.findViewById<android.view.View>(R.id.compactViewButton)
        assertTrue(system.isActivated)
        val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        val before = prefs.all.toMap()

        horns.performClick()
        compact.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(horns.isActivated)
        assertTrue(compact.isActivated)
        assertFalse(activity.findViewById<android.view.View>(R.id.heartButton).isActivated)

        // Night mode applies at once, recreating the screen.
        dark.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The three choices are what changed in the stored settings (besides the Facebook SDK's session
        // counts, which it writes there from its own thread as screens pause and resume)
        assertEquals(setOf(AppCompatDelegate.MODE_NIGHT_YES, 1, true),
            prefs.all.filter { before[it.key] != it.value && !it.key.startsWith("com.facebook.") }
                .values.filter { it is Int || it is Boolean }.toSet())
    }
}
