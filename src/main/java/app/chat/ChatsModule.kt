/*
 * Creates the messenger's dependencies by hand: the chats database from a context, the REST API, a
 * new WebSocketConnection, and a ChatRepository over the three. Each function returns a new
 * instance on every call, so sharing a single one is up to the caller.
 */
package app.chat

import android.content.Context
import app.chat.db.ChatsDatabaseProvider
import app.resources2.ApiClientFactory
import app.resources2.RetrofitFactory
import app.socket.WebSocketConnection
import com.evnelor.core.service.SessionManager
import com.evnelor.messenger.network.CoubApi
import com.evnelor.messenger.storage.ChatsDatabase
import okhttp3.Interceptor

/**
 * The messenger's singletons: its database, its REST API (signed in with the session's token),
 * the live socket and the repository over them.
 */
object ChatsModule {

    fun provideChatsDatabase(context: Context): ChatsDatabase = ChatsDatabaseProvider.createDatabase(context)

    /**
     * The interceptor reads SessionManager.apiToken on every request, so signing in or out takes
     * effect without rebuilding the service. With no token, the request is sent unchanged.
     */
    fun provideChatApi(): CoubApi = RetrofitFactory.buildService(
        CoubApi::class.java,
        okHttpClient = ApiClientFactory.buildClient(Interceptor { chain ->
            val token = SessionManager.apiToken
            chain.proceed(
                if (token == null) chain.request()
                else chain.request().newBuilder().header("X-Auth-Token", token).build()
            )
        })
    )

    fun provideWebSocketConnection(): WebSocketConnection = WebSocketConnection()

    fun provideChatRepository(
        chatsDatabase: ChatsDatabase,
        chatApi: CoubApi,
        webSocketConnection: WebSocketConnection
    ): ChatRepository = ChatRepository(chatsDatabase, chatApi, webSocketConnection)
}
