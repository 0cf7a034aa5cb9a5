package app.chat.ui

import app.analytics.Analytics
import app.chat.ChatRepository
import app.mapping.ChannelMappers
import app.mvp.BasePresenter
import app.resources2.NavigationHolder
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.view.CreateChatView
import com.evnelor.messenger.viewObjects.ChatViewObject
import qn.a
import qn.f
import qn.h
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateChatPresenter(private val chatRepository: ChatRepository) : BasePresenter<CreateChatView>() {

    val channels: MutableList<ChannelViewObject> = mutableListOf()

    fun searchChannels(query: String?): Observable<List<ChannelViewObject>> {
        val observable =
                if (query != null && !query.isBlank()) {
                    chatRepository.searchChannels(query, 100)
                            .flatMap { it.a() }
                            .map { it.channel }
                            .map(ChannelMappers.getDtoMapper())
                            .toList()
                            .h(AndroidSchedulers.c())
                            .m()
                } else {
                    Observable.just(emptyList<ChannelViewObject>()).observeOn(AndroidSchedulers.c())
                }

        return observable
    }

    fun loadUserChannels() {
        val s = chatRepository.userChannels()
                .flatMap { Observable.fromIterable(it.currentUser?.channels ?: emptyList()) }
                .map { it.channel }
                .map(ChannelMappers.getDtoMapper())
                .toList()
                .h(AndroidSchedulers.c())

        // subscribes with the error handler first, then the success handler
        s.f({ Analytics.logError("loadUserChannels", it.message) }) { view.showContacts(it) }
    }

    fun removeChannel(index: Int) {
        // Out-of-range indices are ignored instead of throwing.
        if (index in 0..channels.lastIndex) {
            channels.removeAt(index)
        }
    }

    fun addChannel(model: ChannelViewObject) {
        channels.add(model)
    }

    fun createChat(text: CharSequence?, channel: ChannelViewObject?) {
        if (text == null) return
        // Without text, a channel or its id, no chat is created and nothing is reported.
        if (channel == null || channel.id == null) return

        // The ids of all channels added through addChannel are sent, with the chosen channel's id
        // passed separately.
        val channelsIds = channels.map { it.id }
        chatRepository.createChat(channelsIds, text, channel.id)
                .map { ChatViewObject.create(it) }
                .observeOn(AndroidSchedulers.c())
                // subscribes with the error handler first, then the next-item handler
                .h({ Analytics.logError("createChat", it.message) }) {
                    Analytics.logEvent("chat_created")
                    view.finish()
                    NavigationHolder.instance.navigateToChat("chat", it to channel.id)
                }
    }
}
