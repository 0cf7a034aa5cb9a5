package com.evnelor.android.ui

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

/**
 * Who to follow (D11): the featured channels screen that the router's featured_channels command
 * starts lists the server's featured channels, most followed first, after its short progress.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class FeaturedChannelsTest {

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
    fun featuredChannelsAreListedMostFollowedFirst() {
        val screen = Robolectric.buildActivity(FeaturedChannelsActivity::class.java).setup().visible().get()
        assertEquals("Featured channels", screen.findViewById<TextView>(R.id.titleLabel).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil { screen.findViewById<RecyclerView>(R.id.contentView) != null }
        val list = screen.findViewById<RecyclerView>(R.id.contentView)
        idleUntil { list.childCount == 2 }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleLabel).text.toString() }
        assertEquals(listOf("Chen Outdoors", "Boris Plays"), titles)
    }
}
