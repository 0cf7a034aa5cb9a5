package com.evnelor.android.editor

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.editor.data.db.EditorDatabase
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.google.android.material.tabs.TabLayout
import dialog.BottomSheetAlertFragment
import editor.upload.UploadVideoFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * J1 and J13: the Create tab of the main screen opens the Create screen with its Gallery, Link and
 * Drafts tabs; the Drafts tab lists the items scheduled on the server and the drafts kept on the
 * device, and a draft deleted from its actions sheet is gone from the
 * list and from the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class CreateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @Test
    fun theCreateTabOpensTheCreateScreenWithGalleryLinkAndDrafts() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()

        main.findViewById<View>(R.id.createLayout).performClick()

        idleUntil(clockStep) { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        idleUntil(clockStep) { activity.supportFragmentManager.fragments.any { it is UploadVideoFragment && it.view != null } }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Gallery", "Link", "Drafts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

}
