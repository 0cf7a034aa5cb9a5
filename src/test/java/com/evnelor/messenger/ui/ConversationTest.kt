package com.evnelor.messenger.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.ChatRoutes

/** I2: open a chat the way the navigator does, read its messages and send one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChatTestApp::class, qualifiers = "w400dp-h1000dp")
class ConversationTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: ChatTestApp = ApplicationProvider.getApplicationContext()

    @Test
    fun theChatShowsItsMessagesAndASentMessageReachesTheServer() {
        signIn(app)
        val activity = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app, 501)!!)
            .setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Has anyone tried the new trimmer?" in list.texts() }

        val input = activity.findViewById<SocialAutoCompleteTextView>(R.id.input)
        input.setText("Yes, it works")
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()
        idleUntil { ChatRoutes.messageBodies(501).last() == "Yes, it works" }
        idleUntil { "Yes, it works" in list.texts() }
        assertEquals("", input.text.toString())
    }
}
