package com.evnelor.android.settings

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.recordNavigation
import com.evnelor.android.account.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The settings hub (N1) as the drawer opens it: the signed-in user sees the account items, her own
 * channels and log out; each item opens its screen through the navigator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class SettingsHubTest {

    private lateinit var navigation: List<String>

    @Before
    fun signIn() {
        StubServer.start()
        navigation = recordNavigation()
        signInAsAnna(ApplicationProvider.getApplicationContext())
    }

    private fun RecyclerView.texts(): List<String> = (0 until childCount).map { i ->
        val row = getChildAt(i)
        row.findViewById<TextView>(com.evnelor.android.R.id.titleLabel)?.text?.toString()
            ?: row.findViewById<TextView>(com.evnelor.android.R.id.titleTextView)?.text?.toString()
            ?: ""
    }

    @Test
    fun signedInUserSeesHerItemsAndChannelsAndOpensTheirScreens() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.evnelor.android.R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        idleUntil { list.adapter?.itemCount ?: 0 > 0 && list.childCount > 0 }
        list.layout(0, 0, 1080, 4000)

        assertEquals(
            listOf("Account settings", "Notifications", "Report a problem", "Content settings", "Appearance",
                "Clear cache", "", "Anna's loops", "Cats of Anna", "", "Terms and conditions", "Log out"),
            list.texts()
        )

        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        list.getChildAt(7).performClick()
        assertEquals(listOf("openMyCoubs", "openLikes", "openTagWithId"), navigation)
    }
}
