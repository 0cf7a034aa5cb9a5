/*
 * Backs a screen that adds a channel to an existing chat, and `chat` must be set before either
 * method runs. loadAvailableMembers shows search results that are not already chat members, while
 * addMember sends the add request on behalf of a current member and then opens the returned chat.
 * Both subscriptions go into one CompositeDisposable that onDestroy clears.
 */
package app.chat.ui

import android.util.Log
import app.analytics.Analytics
import app.chat.ChatRepository
import app.mapping.ChannelMappers
import app.mvp.BasePresenter
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.view.AddMemberView
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class AddMemberPresenter(private val chatRepository: ChatRepository) : BasePresenter<AddMemberView>() {

    lateinit var chat: ChatViewObject
    private val subscriptions = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
    }

    fun addMember(channel: ChannelViewObject) {
        // the first member in chat role order adds the new one
        val adminChannel = chat.members?.sortedWith(Comparator<ChatMember> { o1, o2 -> compareValues(o1.chatRole.ordinal, o2.chatRole.ordinal) })?.first()

        // Throws AssertionError before any request if chat.members is null or the chosen member
        // has no channel id.
        val adminChannelId = adminChannel?.channel?.id ?: throw AssertionError("Strange channel without id")
        // retry(3) resubscribes up to three more times before the error reaches the view.
        val subscription = chatRepository
                .addMember(
                        channel.id,
                        chat.id,
                        adminChannelId
                )
                .retry(3)
                .compose(AssignSchedulers())
                .subscribeBy(onError = { view.showError(it) }) {
                    Analytics.logEvent("chatProfile_members_added")
                    view.showChat(it)
                }
        subscriptions.add(subscription)
    }

    fun loadAvailableMembers() {
        val chatMembers: List<ChannelViewObject?> = chat.memberChannels ?: emptyList()
        // switchMap abandons the previous search when new text arrives, so only the latest query's
        // results reach showMembers, and channels found in memberChannels by equality are filtered
        // out.
        val subscription = view
                .searchView
                .switchMap { chatRepository.searchChannels(it.toString(), 100) }
                .retry(3)
                .map { data ->
                    data.map { it.channel }
                            .map(ChannelMappers.dtoMapper)
                            .filter { !chatMembers.contains(it) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { Log.e("ololog", "oops, something went wrong") }) { view.showMembers(it) }
        subscriptions.add(subscription)
    }

}
