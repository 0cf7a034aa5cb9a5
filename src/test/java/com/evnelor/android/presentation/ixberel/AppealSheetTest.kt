package com.evnelor.android.presentation.ixberel

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Appeal a sensitive mark (C8): the sheet the navigator opens for an own item explains the mark
 * and sends the appeal; the server then holds it, and a second appeal is refused without a result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class AppealSheetTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(app)
        app.signIn()
    }

    /** Opens the sheet for Anna's "Night tram" as the navigator's openIxbeRel does; true once a result came. */
    private fun appeal(host: HostActivity): Boolean {
        var result = false
        host.supportFragmentManager.setFragmentResultListener("appeal_sensitive_result", host) { _, _ -> result = true }
        val sheet = IxbeRelFragment.newInstance(104, true, false)
        sheet.show(host.supportFragmentManager, IxbeRelFragment::class.java.simpleName)
        idleUntil { sheet.view != null }
        val description = sheet.requireView().findViewById<TextView>(R.id.descriptionLabel)
        idleUntil { description.text.isNotEmpty() }
        assertEquals("This video was marked as sensitive. Learn more", description.text.toString())
        val button = sheet.requireView().findViewById<TextView>(R.id.actionButton)
        assertEquals("Appeal", button.text.toString())
        button.performClick()
        idleUntil { !sheet.isAdded }
        return result
    }

    @Test
    fun theAppealReachesTheServerOnce() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val item = StubServer.get().state().coub("tram-night")
        assertFalse(item.appealed)

        assertTrue(appeal(host))
        assertTrue(item.appealed)

        assertFalse(appeal(host))
    }
}
