/*
 * Signs a user in against StubServer, hands the returned token to SessionManager, reads the main
 * feed through CoubService, likes one item through CoubRepositoryImpl and reads that item again.
 * Network work runs off the main thread while the test thread pumps the main looper through
 * idleUntil. await reduces an RxJava Observable to its first value or rethrows its error. The
 * steps run strictly in this order, so the session is in place before the first feed request.
 */
package com.evnelor.core.service

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.repository.CoubRepositoryImpl
import com.evnelor.core.repository.TorusRepository
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The home timeline and a like, through the app's REST layer against the stand-in back end:
 * sign in with email and password, read the timeline through CoubService, like an item through
 * CoubRepositoryImpl, and read the item again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeTimelineTest {

    companion object {
        // Before the application and UrlProvider exist: the app reads the server's address once.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Runs the main looper (where results are delivered) until the condition holds. */
    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is ten seconds, with 10 ms sleeps so the background threads can finish
        // between looper runs.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /**
     * firstOrError makes a source that completes without an item fail instead of hanging. Success
     * and failure both fill result, and getOrThrow rethrows a failure on the test thread.
     */
    private fun <T : Any> await(source: Observable<T>): T {
        var result: Result<T>? = null
        source.firstOrError().subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        idleUntil { result != null }
        return result!!.getOrThrow()
    }

    @Test
    fun signedInUserSeesTheFollowedItemsNewestFirstAndHerLikeCounts() {
        val credentials = FetchOAuthDataResponse().apply {
            session.email = "anna@example.org"
            session.password = "loops-and-cats"
        }
        // The sign-in call runs on Dispatchers.IO while this thread keeps the looper turning.
        // getCompleted is only read after isCompleted holds.
        val signIn = GlobalScope.async(Dispatchers.IO) {
            RetrofitFactory.buildService(AuthApi::class.java).signIn(credentials)
        }
        idleUntil { signIn.isCompleted }
        // body()!! fails the test at once if sign-in returned no body.
        val user = signIn.getCompleted().body()!!
        SessionManager.init(
            app,
            TorusRepository(app, RetrofitFactory.buildService(TorusApi::class.java)),
            PreferenceManager.getDefaultSharedPreferences(app)
        )
        // The session is logged in with the password provider and the token from the sign-in
        // response before CoubService is used.
        SessionManager.onUserLoggedIn(AuthProvider.password, user.apiToken)

        val service = CoubService.getInstance(app)
        val timeline = await(service.getMainFeedPage(0, 10))
        assertEquals(
            listOf("sunset-loop", "cat-jump", "drum-fill", "tram-night", "river-rapids"),
            timeline.data.map { it.permalink }
        )
        // Index 1 of the newest-first list is "cat-jump", the permalink read again below.
        val item = timeline.data[1]
        assertFalse(item.getLikedByMe())

        val status = await(
            CoubRepositoryImpl(RetrofitFactory.buildService(CoubApi::class.java))
                .likeCoub(item, true, user.currentChannel.id, "feed")
        )
        assertTrue(status.isOk)

        val again = await(service.getCoub("cat-jump"))
        assertTrue(again.getLikedByMe())
        // The count must be one higher than in the first read. For example, 4 before the like
        // gives 5 after.
        assertEquals(item.getLikesCount() + 1, again.getLikesCount())
    }
}
