/*
 * Drives the settings screen's action rows against StubServer with a signed-in user and checks
 * what each row leaves behind. For each row it checks the mail intent it starts, the emptied cache
 * directory and its popup, the page each legal sheet row opens, or the cleared session and
 * restart. Every test opens the screen through openSettings and clicks rows by their shown title
 * through the tap helper, and closeScreens runs after each test. StubServer is started once for
 * the class and again before each test, followed by signIn, so every test begins signed in.
 */
package com.evnelor.android.settings

import android.Manifest
import android.content.Intent
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.bottomsheets.TermsBottomSheet
import app.util.UserActionGate
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.account.list
import com.evnelor.android.account.next
import com.evnelor.android.account.openSettings
import com.evnelor.android.account.row
import com.evnelor.android.account.started
import com.evnelor.android.account.texts
import com.evnelor.android.idleUntil
import com.evnelor.android.reg.OnBoardActivity
import com.evnelor.android.signIn
import com.evnelor.android.ui.MainActivity
import com.evnelor.core.model.UserAction
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * The settings hub's own actions, from the drawer's Settings row: report a problem by mail,
 * clear the cache, the legal pages sheet and log out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActionsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * A getter, so the application context is looked up on every access rather than captured when
     * the test instance is built.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun signedIn() {
        StubServer.start()
        signIn()
    }

    /**
     * Clicks the row with the given title in the list found under the window's decor view.
     */
    private fun SettingsActivity.tap(title: String) = window.decorView.list().row(title).performClick()

    @After
    fun close() = closeScreens()

    @Test
    fun reportAProblemOpensAMailToSupportWithTheUserAndDevice() {
        val settings = openSettings()
        settings.tap("Report a problem")

        // peekNextStartedActivity leaves the intent queued, so waiting does not consume it;
        // nextStartedActivity on the next line then takes it.
        idleUntil { shadowOf(settings).peekNextStartedActivity() != null }
        val mail = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mailto: data carries no recipient; the recipient travels in EXTRA_EMAIL instead, as
        // an array of one.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@evnelor.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Problem report", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body must be the prompt, three empty lines, a numeric USER ID line and a Device
        // line; DOT_MATCHES_ALL lets the device text run over further lines, and passing the body
        // as the failure message shows it on a mismatch.
        assertTrue(body, Regex("Describe the problem here:\n\n\n\nUSER ID: \\d+\nDevice: .*", RegexOption.DOT_MATCHES_ALL)
            .matches(body))
    }

    @Test
    fun clearCacheEmptiesTheCacheOnceStorageIsAllowed() {
        // The file sits in a subfolder of the cache, so the wait below seeing it gone shows the
        // clear reaches nested entries.
        val cached = File(app.cacheDir, "media/segment.mp4").apply { parentFile!!.mkdirs(); writeText("loop") }
        // The permission is granted before the tap, matching the test's premise that clearing
        // happens once storage is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        openSettings().tap("Clear cache")

        idleUntil { !cached.exists() }
        // The app's popup shows as a toast carrying its own view
        idleUntil { ShadowToast.getLatestToast()?.view?.texts()?.contains("Cache cleared") == true }
    }

    @Test
    fun termsOpenTheLegalSheetWhoseRowsOpenEachPage() {
        val settings = openSettings()
        val pages = mutableListOf<String>()
        // Each pass taps the settings row again, because a row click closes the sheet (the wait
        // below), so it has to be reopened for the next row.
        for (row in listOf(R.id.communityItem, R.id.termsItem, R.id.privacyPolicyItem, R.id.copyrightPolicyItem)) {
            settings.tap("Terms and conditions")
            var sheet: TermsBottomSheet? = null
            idleUntil {
                // The sheet is looked up by its fragment tag and counts as ready only once its
                // view exists, since the row click needs that view.
                sheet = settings.supportFragmentManager.findFragmentByTag("TermsBottomSheet") as? TermsBottomSheet
                sheet?.view != null
            }
            sheet!!.requireView().findViewById<android.view.View>(row).performClick()
            idleUntil { settings.supportFragmentManager.findFragmentByTag("TermsBottomSheet") == null }
            // nextStartedActivity pops the intent the row started; its data string is the page
            // collected for this row.
            pages.add(shadowOf(settings).nextStartedActivity.dataString!!)
        }
        assertEquals(listOf("https://evnelor.example/rules", "https://evnelor.example/terms",
            "https://evnelor.example/privacy", "https://evnelor.example/copyright"), pages)
    }

    @Test
    fun logOutClearsTheUserAndRestartsAsAGuest() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // A preference written before logout; its absence afterwards shows that logout wiped the
        // default preferences.
        prefs.edit().putBoolean("key_was_feed", true).apply()
        // Drops any starts already recorded on the application, so the wait below sees only what
        // logout starts.
        shadowOf(app).clearNextStartedActivities()

        openSettings().tap("Log out")

        // App.clearUserData, then the main screen in a new task
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Read only after the restart intent shows up; the session must already be gone by then.
        assertFalse(SessionManager.isUserLoggedIn)
        assertNull(SessionManager.lastSession)
        assertFalse(prefs.contains("key_was_feed"))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // Masking with the flag checks only that CLEAR_TASK is set, whatever other flags the
        // intent carries.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // The guest's gated action asks to sign in
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // LIKE is refused for the guest; the next line then expects the onboarding screen to have
        // been started from main.
        assertFalse(UserActionGate.canPerformAction(main, UserAction.LIKE))
        started(main, OnBoardActivity::class.java)
    }
}
