/*
 * Backs the create-chat screen. The view searches channels through searchChannels,
 * loadUserChannels fills the contact list, and addChannel and removeChannel edit the selected
 * channels. createChat sends the selected ids with the title and creator channel id, then closes
 * the screen and navigates to the new chat.
 */
package app.chat.ui

import app.analytics.Analytics
import app.chat.ChatRepository
import app.mapping.ChannelMappers
import app.mvp.BasePresenter
import app.resources2.NavigationHolder
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.view.CreateChatView
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateChatPresenter(private val chatRepository: ChatRepository) : BasePresenter<CreateChatView>() {

    val channels: MutableList<ChannelViewObject> = mutableListOf()

    fun searchChannels(query: String?): Observable<List<ChannelViewObject>> {
        // A null or blank query, such as "  ", emits one empty list without calling the
        // repository.
        val observable =
                if (query != null && !query.isBlank()) {
                    // Each response is flattened, mapped and regathered by toList, so one list is
                    // emitted per response.
                    chatRepository.searchChannels(query, 100)
                            .flatMap { it.toObservable() }
                            .map { it.channel }
                            .map(ChannelMappers.dtoMapper)
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .toObservable()
                } else {
                    Observable.just(emptyList<ChannelViewObject>()).observeOn(AndroidSchedulers.mainThread())
                }

        return observable
    }

    fun loadUserChannels() {
        val s = chatRepository.userChannels()
                .flatMap { Observable.fromIterable(it.currentUser?.channels?.filterNotNull() ?: emptyList()) }
                .map { it.channel }
                .map(ChannelMappers.dtoMapper)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())

        // subscribes with the error handler first, then the success handler
        s.subscribeBy(onError = { Analytics.logError("loadUserChannels", it.message) }) { view.showContacts(it) }
    }

    fun removeChannel(index: Int) {
        // Out-of-range indices do nothing, so with 2 channels, index 2 or -1 is ignored.
        if (index in 0..channels.lastIndex) {
            channels.removeAt(index)
        }
    }

    fun addChannel(model: ChannelViewObject) {
        channels.add(model)
    }

    fun createChat(text: CharSequence?, channel: ChannelViewObject?) {
        if (text == null) return
        // A missing creator channel or id returns without a request.
        if (channel == null || channel.id == null) return

        val channelsIds = channels.map { it.id }
        chatRepository.createChat(channelsIds, text, channel.id)
                .map { ChatViewObject.fromSummary(it) }
                .observeOn(AndroidSchedulers.mainThread())
                // subscribes with the error handler first, then the next-item handler
                .subscribeBy(onError = { Analytics.logError("createChat", it.message) }) {
                    Analytics.logEvent("chat_created")
                    view.finish()
                    // The route argument pairs the created chat with the creator's channel id.
                    NavigationHolder.router.navigateTo("chat", it to channel.id)
                }
    }
}
