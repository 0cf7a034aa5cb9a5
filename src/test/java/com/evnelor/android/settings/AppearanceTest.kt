package com.evnelor.android.settings

import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.settings.appearance.AppearanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * Appearance (N6), opened as the settings hub opens it (openHome): choosing dark mode, the horns
 * like icon and the compact view stores them and marks the chosen buttons.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class AppearanceTest {

    @Test
    fun choicesAreStoredAndShownAsChosen() {
        val activity = Robolectric.buildActivity(AppearanceActivity::class.java).setup().get()
        val dark = activity.findViewById<android.view.View>(R.id.darkThemeButton)
        val system = activity.findViewById<android.view.View>(R.id.systemThemeButton)
        val horns = activity.findViewById<android.view.View>(R.id.hornsButton)
        val compact = activity.findViewById<android.view.View>(R.id.compactViewButton)
        assertTrue(system.isActivated)

        horns.performClick()
        compact.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(horns.isActivated)
        assertTrue(compact.isActivated)
        assertFalse(activity.findViewById<android.view.View>(R.id.heartButton).isActivated)

        // Night mode applies at once, recreating the screen.
        dark.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(setOf(AppCompatDelegate.MODE_NIGHT_YES, 1, true),
            prefs.all.values.filter { it is Int || it is Boolean }.toSet())
    }
}
