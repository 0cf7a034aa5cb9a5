package com.evnelor.core.storage

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.CommunityEntity

/**
 * The communities kept on the device for the drawer: stored rows are not overwritten by a repeated
 * insert, come back best rated first, and a refresh drops the ones the server no longer lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunitiesDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(),
        CommunitiesDatabase::class.java
    ).allowMainThreadQueries().build()

    private val dao = database.communityDao

    @After
    fun tearDown() {
        database.close()
    }

    private fun community(id: Int, title: String, rating: Int) = CommunityEntity(
        id, title, "c$id", false, null, null, null, 0, rating, 0L, null, null
    )

    @Test
    fun insertKeepsStoredRowsListsByRatingAndRefreshDropsUnlisted() {
        dao.insertAll(community(1, "Cats", rating = 5), community(2, "Dogs", rating = 9), community(3, "Art", rating = 1))
        dao.insertAll(community(1, "Renamed", rating = 100))

        assertEquals(listOf("Dogs", "Cats", "Art"), dao.getAll().map { it.title })

        dao.updateSubscribed(2, true)
        dao.deleteNotIn(listOf(1, 2))

        assertEquals(listOf(2, 1), dao.getAll().map { it.id })
        assertEquals(true, dao.getById(2)?.isSubscribed)
        assertEquals(null, dao.getById(3))
    }
}
