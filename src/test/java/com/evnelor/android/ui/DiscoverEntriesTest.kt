package com.evnelor.android.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import com.evnelor.android.presentation.audio.AudioActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The discover area's screens as the navigator opens them, with App and the stand-in server:
 * the song page (openVideo) and the artist page (openPermalink) show the song's and the artist's
 * names, the stories list (openCoubEditor type 0) lists the featured story.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverEntriesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @Before
    fun signInAsSessionUser() {
        signIn()
    }

    private fun started(open: (android.content.Context) -> Unit): android.content.Intent {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).get()
        open(host)
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun songPage() {
        val intent = started { NavigationDelegate.requireInstance().openVideo(it, "803") }
        val page = Robolectric.buildActivity(AudioActivity::class.java, intent).setup().visible().get()
        idleUntil { page.findViewById<TextView>(R.id.nameLabel)?.text?.toString() == "Whistle Loop" }
    }

    @Test
    fun artistPage() {
        val intent = started { NavigationDelegate.requireInstance().openPermalink(it, "701") }
        val page = Robolectric.buildActivity(AudioActivity::class.java, intent).setup().visible().get()
        idleUntil { page.findViewById<TextView>(R.id.nameLabel)?.text?.toString() == "The Loopers" }
    }

    @Test
    fun storiesList() {
        val intent = started { NavigationDelegate.requireInstance().openCoubEditor(it, 0, "Stories", "", -1) }
        val page = Robolectric.buildActivity(StoriesListActivity::class.java, intent).setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The featured story among the list's two fixed rows.
        idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
    }
}
