package com.evnelor.android.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feed.FeedAdapter2
import app.resources2.NavigationDelegate
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import com.evnelor.core.model.CoubVO
import com.evnelor.core.widget.CoubToolbar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The tag page as the navigator opens it (createProfileIntent, from a tag chip or a "#tag"
 * search), with App as the application: its title is the tag and its feed lists the stand-in server's
 * items with that tag, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class TagPageTest {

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

    @Test
    fun tagPageListsTheTagsItemsNewestFirst() {
        val intent = NavigationDelegate.requireInstance().createProfileIntent(app, "cats")
        val page = Robolectric.buildActivity(TagPageActivity::class.java, intent).setup().visible().get()
        val toolbar = page.findViewById<CoubToolbar>(R.id.toolbar)
        assertEquals("#cats", toolbar.titleLabel.text.toString())

        val tagged = StubServer.get().state().coubs.values.filter { c -> c.tags.any { it.equals("cats", true) } }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        fun shown() = (list.adapter as FeedAdapter2).getItems().filterIsInstance<CoubVO>().map { it.id }
        idleUntil { shown().size == tagged.size }
        // Newest first until another order is chosen.
        assertEquals(tagged.sortedByDescending { it.createdAt }.map { it.id }, shown())
    }
}
