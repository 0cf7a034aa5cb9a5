/*
 * Checks the stories lists that StoriesInteractor loads against StubServer's seeded state. setUp
 * signs in first and then builds the interactor over a Retrofit StoriesApi repository and a
 * GraphQL client. Every list is read through ids, which waits for the first response and keeps its
 * story ids. Expected ids are fixed seed ids or come from the server state, as the followed
 * channels do.
 */
package app.stories

import androidx.test.core.app.ApplicationProvider
import app.graphql2.GraphqlApi
import app.resources2.RetrofitFactory
import app.sheets.SortOrder
import com.evnelor.android.await
import com.evnelor.android.signIn
import com.evnelor.android.App
import com.evnelor.core.model.stories.StoriesResponse
import com.evnelor.core.repository.StoriesRepositoryImpl
import com.evnelor.core.service.StoriesApi
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.util.Calendar
import java.util.TimeZone

/**
 * The stories lists as StoriesListPresenter asks for them, against the stand-in server:
 * featured stories, the stories of channels the user follows, a channel's stories by id or by
 * permalink, and the best stories of a year through the URL the best page hands over.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesListsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()
    /**
     * Assigned in setUp after signIn. Reading it before setUp runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interactor: StoriesInteractor

    @Before
    fun setUp() {
        StubServer.start()
        signIn()
        interactor = StoriesModule().createStoriesInteractor(
            StoriesRepositoryImpl(RetrofitFactory.buildService(StoriesApi::class.java)),
            GraphqlApi.create()
        )
    }

    /**
     * await takes only the first emission and runs the main looper until it arrives, rethrowing a
     * failure. The ids keep the response's order.
     */
    private fun ids(request: Observable<StoriesResponse>): List<Int> =
        await(request).stories.map { it.id }

    @Test
    fun featuredFriendsAndChannelLists() {
        assertEquals(listOf(901), ids(interactor.loadFeaturedStories(1, 4)))

        val state = StubServer.get().state()
        val acting = state.channel(state.sessionUser().currentChannel)
        // Keeps a seeded story only if the acting channel follows the story's channel. Following
        // 12 but not 31 gives [901].
        val followed = listOf(901 to 12, 902 to 31).filter { (_, channel) -> channel in acting.following }.map { it.first }
        // Both sides are sorted because only which stories appear is checked, not their order.
        assertEquals(followed.sorted(), ids(interactor.loadFriendsStories(1, 4)).sorted())

        assertEquals(listOf(902), ids(interactor.loadChannelStories(31, "", 1, 4, SortOrder.NEWEST)))
        val permalink = state.channel(12).permalink
        // Id -1 with channel 12's permalink, so the channel is found by its permalink.
        assertEquals(listOf(901), ids(interactor.loadChannelStories(-1, permalink, 1, 4, SortOrder.NEWEST)))
    }

    @Test
    fun bestStoriesOfAYear() {
        // The UTC year three hours back: at 02:00 UTC on January 1, the path still names the year
        // before.
        val year = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.HOUR_OF_DAY, -3)
        }.get(Calendar.YEAR)
        val best = ids(interactor.loadBestStories("best/$year/story_memes", 1, 24))
        assertTrue(902 in best)
    }
}
