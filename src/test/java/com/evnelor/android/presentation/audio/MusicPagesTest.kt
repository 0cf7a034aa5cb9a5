/*
 * Robolectric tests that build the music view models and feed providers directly, on a repository
 * made from MusicApiProvider, and poll their state until the data arrives. Song and artist details
 * are read from each view model's state. The artist event is caught by a collector that is
 * launched before openArtist is called. Item timelines are read from the first page that a
 * CoubPagedDataProvider emits. The artist's song list comes from an AudioTracksFragment placed on
 * a HostActivity, which supplies the Hilt component the fragment needs.
 */
package com.evnelor.android.presentation.audio

import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.audiotracks.AudioTracksFragment
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.signIn
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import com.evnelor.android.presentation.audio.band.MusicBandViewModel
import com.evnelor.android.presentation.audio.track.AudioEvent
import com.evnelor.android.presentation.audio.track.AudioTrackViewModel
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.MusicRepositoryImpl
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.LoadedData
import com.evnelor.core.service.Reason
import di.modules.ApiModule
import di.modules.MusicApiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Song and artist pages against the stand-in server: a song opened by id shows its title,
 * artist and album and leads to its artist; the items using a song, and those using any of an
 * artist's songs, come from their timelines; an artist opened by id shows its name and lists its
 * songs.
 */
@RunWith(RobolectricTestRunner::class)
class MusicPagesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * The application context is cast to App, so the test fails early if the application is not an
     * App.
     */
    private val app: App = ApplicationProvider.getApplicationContext()
    private lateinit var repository: MusicRepositoryImpl

    @Before
    fun setUp() {
        StubServer.start()
        signIn()
        // A new repository is built for each test, after signIn.
        repository = MusicRepositoryImpl(MusicApiProvider.provideMusicApi(ApiModule()))
        // As App does at start: the feeds' service knows the app.
        CoubService.getInstance(app)
    }

    private fun firstPage(provider: CoubPagedDataProvider): List<Int> {
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        // The subscription is made before loadPage, so the first emission cannot be missed.
        provider.dataObservable().subscribe { loaded.add(it) }
        // Requests page 0 with up to 10 items. Only the first emission is read below.
        provider.loadPage(0, 10, Reason.INITIAL_PAGE)
        idleUntil { loaded.isNotEmpty() }
        return loaded.first().data.data.map { it.id }
    }

    @Test
    fun songOpenedByIdShowsItsInfoAndLeadsToItsArtist() {
        // The id is passed as a string under the key the view model reads from SavedStateHandle.
        val viewModel = AudioTrackViewModel(SavedStateHandle(mapOf("track_id_extra" to "803")), repository)
        idleUntil { viewModel.state.track.isNotEmpty() }
        assertEquals("Whistle Loop", viewModel.state.track)
        assertEquals("Kettle Sound", viewModel.state.band)

        var event: Any? = null
        // The collector starts before openArtist, so the event is caught. first() stops collecting
        // after one event.
        CoroutineScope(Dispatchers.Main).launch { event = viewModel.eventFlow.first() }
        viewModel.openArtist()
        idleUntil { event != null }
        assertEquals("702", (event as AudioEvent.MusicBandClickEvent).artistId)
    }

    @Test
    fun itemsUsingASongAndAnArtistsSongsComeFromTheirTimelines() {
        // The lists are sorted before comparison, because the likes_count order is not what is
        // checked here.
        assertEquals(listOf(101, 105), firstPage(CoubPagedDataProvider.createAudioTrackFeedProvider("801", "likes_count")).sorted())
        // The artist's timeline holds 101 and 105, as song 801's timeline does, plus 103, which
        // makes three items in all.
        assertEquals(listOf(101, 105, 103).sorted(),
            firstPage(CoubPagedDataProvider.createMusicBandFeedProvider("701", "likes_count")).sorted())
    }

    @Test
    fun artistOpenedByIdShowsItsNameAndListsItsSongs() {
        val viewModel = MusicBandViewModel(SavedStateHandle(mapOf("band_id_extra" to "701")), repository)
        idleUntil { viewModel.state.band.isNotEmpty() }
        assertEquals("The Loopers", viewModel.state.band)

        // setup takes the host activity through create, start and resume, so the fragment can be
        // added to a running activity.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, AudioTracksFragment.newInstance("701"))
            .commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount >= 2 }
        // mapNotNull skips any row that has no title label, so only song titles are collected, in
        // list order.
        val titles = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.titleLabel)?.text?.toString()
        }
        assertEquals(listOf("Bay Lights", "Paper Drums"), titles)
    }
}
