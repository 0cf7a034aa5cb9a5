package com.evnelor.android.items

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import com.evnelor.android.App
import app.feed.FeedAdapter2
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.android.singleCoub.SingleCoubActivity
import com.evnelor.android.ui.SuggestionsActivity
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The item screens as the navigator opens them, against the stand-in server: the item page by
 * permalink with its suggestions below (C1) and one item by id (C2).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ItemPagesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        CoubService.getInstance(app)
        signIn(app)
    }

    /** The intent the navigator started from a screen, as the next screen gets it. */
    private fun started(open: (FragmentActivity) -> Unit): Intent {
        val from = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        open(from)
        return shadowOf(from).nextStartedActivity
    }

    private fun feedIds(activity: FragmentActivity): List<Int> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list?.adapter as? FeedAdapter2 ?: return emptyList()
        return adapter.getItems().filterIsInstance<CoubVO>().map { it.id }
    }

    @Test
    fun itemPageShowsTheItemThenItsSuggestions() {
        val intent = started { NavigationDelegate.requireInstance().openWebPage(it, "cat-jump") }
        val page = Robolectric.buildActivity(SuggestionsActivity::class.java, intent).setup().visible().get()
        idleUntil { feedIds(page).isNotEmpty() }
        // The item leads; the kitten shares its tag "cats".
        assertEquals(102, feedIds(page).first())
        assertTrue(feedIds(page).contains(106))
    }

    @Test
    fun oneItemOpensById() {
        val intent = NavigationDelegate.requireInstance().createUserIntent(app, 103)
        val screen = Robolectric.buildActivity(SingleCoubActivity::class.java, intent).setup().visible().get()
        val card = screen.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0) as CoubView
        idleUntil { card.coub != null }
        assertEquals("drum-fill", card.coub!!.permalink)
    }
}

/** Signs in with the stand-in server's session user, as ItemsTestApp.signIn does. */
fun signIn(context: android.app.Application) {
    SessionManager.init(
        context,
        TorusRepository(context, RetrofitFactory.buildService(TorusApi::class.java)),
        PreferenceManager.getDefaultSharedPreferences(context)
    )
    SessionManager.onUserLoggedIn(AuthProvider.password, StubServer.get().state().sessionUser().token)
    val session = ItemsTestApp.await(RetrofitFactory.buildService(CoubApi::class.java).getSession())
    SessionManager.putCurrentUserId(session)
    SessionManager.setCurrentSession(session)
}
