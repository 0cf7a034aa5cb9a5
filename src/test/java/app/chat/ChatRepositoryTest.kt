/*
 * Robolectric tests of the chat repository against StubServer and an in-memory Room database.
 * setUp signs a session in through SessionManager and builds the repository from ChatsModule
 * before each test, so every test starts with an empty database. Work that completes on the main
 * looper is awaited with idleUntil, which drains the looper until a condition holds; results that
 * come as Observables are read with blockingFirst.
 */
package app.chat

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import app.chat.db.ChatDaoImpl
import app.chat.db.ChatEntity
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.TorusApi
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.socket.WebSocketConnection
import com.evnelor.core.service.SessionManager
import com.evnelor.messenger.storage.ChatsDatabase
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.ChatRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var database: ChatsDatabase
    private lateinit var repository: ChatRepository

    @Before
    fun setUp() {
        StubServer.start()
        SessionManager.init(
            app,
            TorusRepository(app, RetrofitFactory.buildService(TorusApi::class.java)),
            PreferenceManager.getDefaultSharedPreferences(app)
        )
        SessionManager.onUserLoggedIn(AuthProvider.password, "anna-token-0001")
        // In memory, so each test starts empty; main-thread queries are allowed because the
        // assertions call the DAO from the test thread, which Robolectric runs as the main thread.
        database = Room.inMemoryDatabaseBuilder(app, ChatsDatabase::class.java).allowMainThreadQueries().build()
        repository = ChatsModule.provideChatRepository(database, ChatsModule.provideChatApi(), WebSocketConnection())
    }

    private fun idleUntil(condition: () -> Boolean) {
        // At most ten seconds: each pass runs pending main-looper tasks and sleeps 10 ms so
        // background work can post back; after the deadline the condition is checked once more and
        // a false result fails with timed out.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /**
     * blockingFirst waits for the first item and throws if the Observable errors or completes
     * empty.
     */
    private fun <T : Any> await(source: Observable<T>): T = source.blockingFirst()

    @Test
    fun refreshStoresTheUsersChatsAndCountsTheUnreadOnes() {
        repository.refreshChats()
        // Both results are awaited because the unread count and the stored chat 501 can arrive at
        // different times.
        idleUntil { repository.getUnreadCount().value != null && database.getChatDao().findChat("501") != null }
        assertEquals(1, repository.getUnreadCount().value)
        val chat = await(repository.fetchChat("501", "11"))
        assertEquals("Loop makers", chat.title)
        val message = await(repository.postMessage("501", "hello there", null, "11"))
        assertEquals("hello there", message.body)
        // ChatRoutes records bodies per chat, so this confirms the server received the post, not
        // only that the repository returned a message.
        assertEquals("hello there", ChatRoutes.messageBodies(501).last())
    }

    @Test
    fun insertChatsStoresAChatThatIsNotYetStored() {
        val chat = ChatEntity("777", "Night shift", null, "night-shift", null, null, null, null, 2, 0, 1, false, false, null, false, false, null)
        (database.getChatDao() as ChatDaoImpl).insertChats(chat)
        assertEquals("Night shift", database.getChatDao().findChat("777")?.title)
    }

    /**
     * The unread badge's count follows a message that arrives over the socket, the way the
     * main screen joins them (onSessionLoaded connects for the user, the presenter subscribes the
     * repository to the socket's events).
     */
    @Test
    fun aMessageArrivingOverTheSocketRaisesTheUnreadCount() {
        val socket = WebSocketConnection()
        // A repository of its own, so the test holds the socket it connects here and disconnects
        // at the end.
        repository = ChatsModule.provideChatRepository(database, ChatsModule.provideChatApi(), socket)
        socket.connect(1)
        repository.establishSocketMessagesSubscription()
        repository.refreshChats()
        // The count must first reach 1 and the server must report the subscription, or the message
        // posted next could arrive before anyone listens.
        idleUntil { repository.getUnreadCount().value == 1 && ChatRoutes.isSubscribed(1) }

        ChatRoutes.postAs(21, 502, "Are you coming tonight?")
        idleUntil { repository.getUnreadCount().value == 2 }
        socket.disconnect()
    }
}
