package com.evnelor.android.viewModel

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.request.AsyncRequest
import app.storage.CommunitiesDatabaseHolder
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.repository.CommunityRepositoryImpl
import com.evnelor.core.responses.asCommunityEntity
import com.evnelor.core.storage.CommunitiesDatabase
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.LoadedData
import com.evnelor.core.service.Reason
import di.modules.ApiModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import request.RequestStateHolder
import stubserver.StubServer
import java.util.concurrent.Executors

/**
 * The community page (G1) and subscribing (G2) through CommunityViewModel, against the stand-in
 * server: the page's header follows the stored community and its sorted tabs list the community's
 * items; subscribing and leaving, as the page and the drawer's switch do, record the signed-in user
 * among the community's subscribers and the stored community follows (a refused request sets it
 * back: not subscribed after a refused subscribe, subscribed after a refused leave); a visit raises
 * its count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class CommunityPageTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()
    private val io = Executors.newSingleThreadExecutor()
    private lateinit var database: CommunitiesDatabase
    private lateinit var viewModel: CommunityViewModel

    @Before
    fun setUp() {
        StubServer.start()
        app.signIn()
        CoubService.getInstance(app)
        CommunitiesDatabaseHolder.init(app)
        database = CommunitiesDatabaseHolder.database
        val repository = CommunityRepositoryImpl(ApiModule().provideCommonApi(), database)
        val communities = ItemsTestApp.await(repository.getCommunities())
        io.submit {
            database.communityDao.insertAll(*communities.map { it.asCommunityEntity() }.toTypedArray())
        }.get()
        // As the community page gets it: through the app's view model factory.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        viewModel = ViewModelProvider(host)[CommunityViewModel::class.java]
    }

    private fun storedSubscribed(id: Int) = io.submit<Boolean> { database.communityDao.getById(id)!!.isSubscribed }.get()

    private fun awaitSuccess(holder: RequestStateHolder) {
        idleUntil { holder.results.value is AsyncRequest.Result2.Success<*> }
    }

    @Test
    fun subscribingAndLeavingReachTheServerAndTheStoredCommunity() {
        val user = StubServer.get().state().sessionUser().id
        val community = StubServer.get().state().communities.getValue(2)
        community.subscribers.remove(user)

        viewModel.subscribe(2)
        awaitSuccess(viewModel.subscribeState)
        assertTrue(user in community.subscribers)
        idleUntil { storedSubscribed(2) }

        viewModel.unsubscribe(2)
        awaitSuccess(viewModel.unsubscribeState)
        assertFalse(user in community.subscribers)
        idleUntil { !storedSubscribed(2) }
    }

    @Test
    fun aRefusedSubscriptionOrLeaveLeavesTheStoredCommunityAsTheServerHasIt() {
        // The server no longer knows community 2 (it answers 404); the app still has it stored.
        StubServer.get().state().communities.remove(2)

        io.submit { database.communityDao.updateSubscribed(2, true) }.get()
        viewModel.subscribe(2)
        idleUntil { viewModel.subscribeState.results.value is AsyncRequest.Result2.Error }
        idleUntil { !storedSubscribed(2) }

        viewModel.unsubscribe(2)
        idleUntil { viewModel.unsubscribeState.results.value is AsyncRequest.Result2.Error }
        idleUntil { storedSubscribed(2) }
    }

    @Test
    fun headerFollowsTheStoredCommunityAndTabsListItsItems() {
        val live = viewModel.getCommunityLiveData(3)
        var title: String? = null
        live.observeForever { title = it?.title }
        idleUntil { title != null }
        val community = StubServer.get().state().communities.getValue(3)
        assertEquals(community.title, title)

        val expected = StubServer.get().state().coubs.values.filter { 3 in it.communities }
        // The Top tab: most liked first.
        val top = firstPage(CoubPagedDataProvider.createCommonFeedProvider("community/${community.permalink}", "likes_count"))
        assertEquals(expected.sortedByDescending { it.likes.size }.map { it.id }, top)
        // The Fresh tab: newest first.
        val fresh = firstPage(CoubPagedDataProvider.createCommonFeedProvider("community/${community.permalink}", "newest"))
        assertEquals(expected.sortedByDescending { it.createdAt }.map { it.id }, fresh)
    }

    private fun firstPage(provider: CoubPagedDataProvider): List<Int> {
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        provider.dataObservable().subscribe { loaded.add(it) }
        provider.loadPage(0, 10, Reason.INITIAL_PAGE)
        idleUntil { loaded.isNotEmpty() }
        return loaded.first().data.data.map { it.id }
    }

    @Test
    fun aVisitRaisesTheCommunitysCount() {
        val before = io.submit<Int> { database.communityDao.getById(2)!!.rating }.get()
        viewModel.incrementCommunityCount(2)
        idleUntil { io.submit<Int> { database.communityDao.getById(2)!!.rating }.get() == before + 1 }
        assertEquals(before + 1, io.submit<Int> { database.communityDao.getById(2)!!.rating }.get())
    }
}
