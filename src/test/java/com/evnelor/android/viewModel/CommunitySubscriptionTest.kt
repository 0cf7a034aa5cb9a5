package com.evnelor.android.viewModel

import androidx.test.core.app.ApplicationProvider
import app.request.AsyncRequest
import app.request.SubscribeCommunityUseCase
import app.request.UnsubscribeCommunityUseCase
import app.storage.CommunitiesDatabaseHolder
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.repository.CommunityRepositoryImpl
import com.evnelor.core.responses.asCommunityEntity
import com.evnelor.core.storage.CommunitiesDatabase
import di.modules.ApiModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import request.RequestStateHolder
import stubserver.StubServer
import java.util.concurrent.Executors

/**
 * Subscribing to a community and leaving it (G2), as the community page and the drawer's switch
 * do through CommunityViewModel: the server records the signed-in user among the community's
 * subscribers and the stored community follows; a community's count of visits is raised by one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class CommunitySubscriptionTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()
    private val io = Executors.newSingleThreadExecutor()
    private lateinit var database: CommunitiesDatabase
    private lateinit var viewModel: CommunityViewModel

    @Before
    fun setUp() {
        StubServer.start()
        app.signIn()
        CommunitiesDatabaseHolder.init(app)
        database = CommunitiesDatabaseHolder.database
        val repository = CommunityRepositoryImpl(ApiModule().provideCommonApi(), database)
        val communities = ItemsTestApp.await(repository.getCommunities())
        io.submit {
            database.communityDao.insertAll(*communities.map { it.asCommunityEntity() }.toTypedArray())
        }.get()
        viewModel = CommunityViewModel(
            database,
            SubscribeCommunityUseCase(repository, database),
            UnsubscribeCommunityUseCase(repository, database)
        )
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
    fun aVisitRaisesTheCommunitysCount() {
        val before = io.submit<Int> { database.communityDao.getById(2)!!.rating }.get()
        viewModel.incrementCommunityCount(2)
        idleUntil { io.submit<Int> { database.communityDao.getById(2)!!.rating }.get() == before + 1 }
        assertEquals(before + 1, io.submit<Int> { database.communityDao.getById(2)!!.rating }.get())
    }
}
