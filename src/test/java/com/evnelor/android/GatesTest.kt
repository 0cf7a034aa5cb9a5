package com.evnelor.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheets.BannedBottomSheet
import app.bottomsheets.ConfirmEmailBottomSheet
import app.feed.CoubViewHolder
import com.evnelor.android.reg.OnBoardActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.coubCard.CoubView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.evnelor.messenger.ui.openMain

/**
 * The gates a like on a Popular item passes from the app's start: a guest is sent to
 * onboarding; a user the session reports as banned from liking is told so, or asked to confirm the
 * email first while it is unconfirmed; the like reaches the server in neither case. A guest who
 * scrolls on to the sixth item is asked to sign in (AuthDialogTrigger).
 */
@RunWith(RobolectricTestRunner::class)
class GatesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Before
    fun freshServer() {
        StubServer.start()
    }

    @After
    fun close() = closeScreens()

    /** The main screen from the launcher, with its Popular tab's first item laid out (full screen). */
    private fun startOnPopularItem(): Pair<MainActivity, CoubView> {
        val main = openMain()
        var card: CoubView? = null
        idleUntil {
            // The list lays its cards out on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = feedOf(main.popularFragment.childFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            card = (0 until (list?.childCount ?: 0)).map { list!!.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<CoubViewHolder>()
                .mapNotNull { (it.itemView as ViewGroup).getChildAt(0) as? CoubView }
                .firstOrNull { it.coub != null }
            card != null
        }
        assertEquals(main.popularFragment, main.currentFragment)
        return main to card!!
    }

    private fun likesOnServer() = StubServer.get().state().coubs.values.sumOf { it.likes.size }

    @Test
    fun aGuestsLikeOpensOnboarding() {
        val (main, card) = startOnPopularItem()
        shadowOf(main).clearNextStartedActivities()
        card.findViewById<View>(R.id.likeButton).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(OnBoardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aGuestScrollingOnToTheSixthItemIsAskedToSignIn() {
        val (main, _) = startOnPopularItem()
        val feed = feedOf(main.popularFragment.childFragmentManager)!!
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(main).clearNextStartedActivities()
        idleUntil {
            list.scrollBy(0, list.height / 4)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(main).peekNextStartedActivity() != null
        }
        assertEquals(5, list.currentItem())
        assertEquals(OnBoardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The adapter position of the item in the middle of the list. */
    private fun RecyclerView.currentItem(): Int =
        findChildViewUnder(width / 2f, height / 2f)?.let { getChildAdapterPosition(it) } ?: -1

    @Test
    fun aLikeBannedUserIsToldOfTheBanOrAskedToConfirmTheEmail() {
        val state = StubServer.get().state()
        val likes = likesOnServer()
        // Boris (email confirmed), banned from liking.
        state.users[2]!!.extra.addProperty("like_banned", true)
        state.sessionUser = 2
        signIn()
        var (main, card) = startOnPopularItem()
        card.findViewById<View>(R.id.likeButton).performClick()
        idleUntil { main.supportFragmentManager.fragments.any { it is BannedBottomSheet } }
        closeScreens()

        // Chen: banned from liking with the email unconfirmed (the seed).
        state.sessionUser = 3
        signIn()
        startOnPopularItem().let { main = it.first; card = it.second }
        card.findViewById<View>(R.id.likeButton).performClick()
        idleUntil { main.supportFragmentManager.fragments.any { it is ConfirmEmailBottomSheet } }
        assertFalse(main.supportFragmentManager.fragments.any { it is BannedBottomSheet })
        assertEquals(likes, likesOnServer())
    }
}
