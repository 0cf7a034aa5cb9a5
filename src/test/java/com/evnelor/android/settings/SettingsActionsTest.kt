package com.evnelor.android.settings

import android.Manifest
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bottomsheets.TermsBottomSheet
import com.evnelor.android.R
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.recordNavigation
import com.evnelor.android.account.signInAsAnna
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/**
 * The settings hub's own actions: report a problem by mail (N8), clear the cache (N9) and the legal
 * pages sheet (N7).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class SettingsActionsTest {

    private lateinit var navigation: List<String>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        navigation = recordNavigation()
        signInAsAnna(app)
    }

    private fun openSettings(): Pair<SettingsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        idleUntil { list.adapter?.itemCount ?: 0 > 0 && list.childCount > 0 }
        list.layout(0, 0, 1080, 4000)
        return activity to list
    }

    private fun android.view.View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }.first {
        it.findViewById<TextView>(R.id.titleLabel)?.text?.toString() == title
    }

    @Test
    fun reportAProblemOpensAMailToSupportWithTheUserAndDevice() {
        val (activity, list) = openSettings()

        list.row("Report a problem").performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@evnelor.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Problem report", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, Regex("Describe the problem here:\n\n\n\nUSER ID: \\d+\nDevice: .*", RegexOption.DOT_MATCHES_ALL)
            .matches(body))
    }

    @Test
    fun clearCacheEmptiesTheCacheOnceStorageIsAllowed() {
        val cached = File(app.cacheDir, "media/segment.mp4").apply { parentFile!!.mkdirs(); writeText("loop") }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val (_, list) = openSettings()

        list.row("Clear cache").performClick()

        idleUntil { !cached.exists() }
        // The app's popup shows as a toast carrying its own view
        idleUntil { ShadowToast.getLatestToast()?.view?.texts()?.contains("Cache cleared") == true }
    }

    @Test
    fun termsOpenTheLegalSheetWhoseRowsOpenEachPage() {
        val (activity, list) = openSettings()
        list.row("Terms and conditions").performClick()
        assertEquals(listOf("openTerms"), navigation)

        // The sheet the navigator shows for openTerms
        val sheet = TermsBottomSheet()
        sheet.show((activity as FragmentActivity).supportFragmentManager, TermsBottomSheet::class.java.simpleName)
        idleUntil { sheet.view != null }
        for (row in listOf(R.id.communityItem, R.id.termsItem, R.id.privacyPolicyItem, R.id.copyrightPolicyItem)) {
            sheet.requireView().findViewById<android.view.View>(row).performClick()
        }
        assertEquals(listOf("openTerms", "openTagPage", "openTagByPermalink", "openSearchQuery", "openTagByName"),
            navigation)
    }
}
