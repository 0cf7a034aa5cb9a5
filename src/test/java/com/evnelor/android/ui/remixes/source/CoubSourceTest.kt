package com.evnelor.android.ui.remixes.source

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Source videos of an item (C11): the sources screen the navigator's openPlaylist starts lists the
 * item a remix was made from; its button opens that item's remixes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class CoubSourceTest {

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

    @Test
    fun aRemixListsTheItemItWasMadeFrom() {
        // As CoubSourceActivity.launch puts it.
        val intent = Intent(app, CoubSourceActivity::class.java).putExtra("arg_coub_id", "sleepy-kitten")
        val screen = Robolectric.buildActivity(CoubSourceActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Boris Plays", row.findViewById<TextView>(R.id.titleLabel).text.toString())
        assertEquals("Cat misses the jump", row.findViewById<TextView>(R.id.subtitleLabel).text.toString())
        val button = row.findViewById<TextView>(R.id.actionButton)
        assertEquals("Reposts", button.text.toString())
    }

    @Test
    fun anItemWithoutSourcesShowsNone() {
        val intent = Intent(app, CoubSourceActivity::class.java).putExtra("arg_coub_id", "cat-jump")
        val screen = Robolectric.buildActivity(CoubSourceActivity::class.java, intent).setup().visible().get()
        val progress = screen.findViewById<android.view.View>(R.id.progressBar)
        idleUntil { !progress.isShown }
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.recyclerView).childCount)
    }
}
