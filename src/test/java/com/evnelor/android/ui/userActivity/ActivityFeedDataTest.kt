package com.evnelor.android.ui.userActivity

import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.signInAsAnna
import com.evnelor.core.model.NotificationVO
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The activity feed's data (M1) through the app's REST facade, as UserActivityActivity loads it:
 * the signed-in user's notifications (who liked her items, who follows her channel), and marking
 * them viewed clears the unread count the session shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class ActivityFeedDataTest {

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun feedListsLikesAndFollowsAndViewingClearsTheUnreadCount() {
        val session = signInAsAnna(ApplicationProvider.getApplicationContext())
        assertEquals(2, session.getNotificationCount())

        var page: List<NotificationVO>? = null
        CoubService.getInstance().getNotificationPage(0).subscribe { page = it.data }
        idleUntil { page != null }
        assertEquals(listOf(NotificationVO.Kind.like, NotificationVO.Kind.follow), page!!.map { it.kind })
        assertEquals(listOf("Boris Plays"), page!![0].senders.map { it.title })
        assertEquals(listOf("Boris Plays"), page!![1].senders.map { it.title })

        CoubService.getInstance().notifyNotificationsViewed()
        idleUntil { StubServer.get().state().channels[11]!!.extra.get("unread_notifications_count").asInt == 0 }
        assertEquals(0, signInAsAnna(ApplicationProvider.getApplicationContext()).getNotificationCount())
    }
}
