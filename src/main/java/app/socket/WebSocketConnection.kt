package app.socket

import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.UrlProvider
import com.evnelor.messenger.mvp.model.websocket.Action
import com.evnelor.messenger.mvp.model.websocket.Identifier
import com.evnelor.messenger.mvp.model.websocket.Message
import com.evnelor.messenger.mvp.model.websocket.Response
import com.evnelor.messenger.mvp.model.websocket.ResponseDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The messenger's live connection: one web socket to the back end's cable endpoint, signed in with
 * the session's API token. A subscription to the user's channel brings the chat events
 * (new_message, message_destroyed, new_join_request) as Response frames, each carrying a Message.
 *
 * One instance serves the whole app: screens connect on resume and disconnect on pause, so the
 * channel (and the streams the screens hold on it) outlives each socket.
 */
class WebSocketConnection(private val okHttpClient: OkHttpClient = OkHttpClient()) {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Response::class.java, ResponseDeserializer())
        .create()

    private var webSocket: WebSocket? = null

    /**
     * The identifier of the user channel subscribed to, kept so a new socket subscribes again.
     */
    private var identifier: String? = null

    private val connected = BehaviorSubject.createDefault(false)

    /**
     * Null until the first connect.
     */
    var channel: Channel? = null
        private set

    /**
     * True while a socket is open; false after a disconnect or a failure.
     */
    val status: Observable<Boolean>
        get() = connected

    /**
     * Opens the socket unless one is open or opening. Without a signed-in session nothing is opened
     * and null is returned.
     */
    @Synchronized
    fun connect(): Channel? {
        val token = SessionManager.apiToken ?: return channel
        val current = channel ?: Channel().also { channel = it }
        if (webSocket == null) {
            val request = Request.Builder()
                .url(UrlProvider.COUB_COM + "cable?api_token=" + token)
                .build()
            webSocket = okHttpClient.newWebSocket(request, Listener(current))
            // Frames sent before the socket opens are queued and go out once it does.
            identifier?.let { send(Action.newSubscribeAction(it)) }
        }
        return current
    }

    /**
     * Connects and subscribes to the user's channel.
     */
    fun connect(userId: Int) {
        connect()
        subscribeToUser(userId)
    }

    /**
     * Subscribing again to the channel already subscribed to sends nothing.
     */
    @Synchronized
    fun subscribeToUser(userId: Int) {
        val id = gson.toJson(Identifier(USER_CHANNEL, userId))
        if (id == identifier) return
        identifier?.let { send(Action.newUnsubscribeAction(it)) }
        identifier = id
        send(Action.newSubscribeAction(id))
    }

    @Synchronized
    fun unsubscribe() {
        identifier?.let { send(Action.newUnsubscribeAction(it)) }
        identifier = null
    }

    @Synchronized
    fun disconnect() {
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
        connected.onNext(false)
    }

    private fun send(action: Action) {
        webSocket?.send(gson.toJson(action))
    }

    private inner class Listener(private val channel: Channel) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
            connected.onNext(true)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = try {
                gson.fromJson(text, Response::class.java)
            } catch (e: JsonParseException) {
                return
            }
            // Welcome, ping and confirmation frames carry no Message and are not passed on.
            if (frame?.message is Message) {
                @Suppress("UNCHECKED_CAST")
                channel.publish(frame as Response<Message>)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
            dropped(webSocket)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            dropped(webSocket)
        }

        private fun dropped(socket: WebSocket) {
            synchronized(this@WebSocketConnection) {
                if (this@WebSocketConnection.webSocket === socket) {
                    this@WebSocketConnection.webSocket = null
                    connected.onNext(false)
                }
            }
        }
    }

    /**
     * The user's stream of chat events; it stays the same across reconnects.
     */
    class Channel {
        private val subject = PublishSubject.create<Response<Message>>()

        val messages: Observable<Response<Message>>
            get() = subject

        internal fun publish(response: Response<Message>) {
            subject.onNext(response)
        }
    }

    companion object {
        private const val USER_CHANNEL = "UserChannel"
        private const val NORMAL_CLOSURE = 1000
    }
}
