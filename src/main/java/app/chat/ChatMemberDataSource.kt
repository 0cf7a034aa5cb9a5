/*
 * Pages one chat's members, filtered by role and keyed by each member's cursor string. The first
 * page is the first emission of the repository's member stream, mapped from connection edges into
 * ChatMember objects. Pages after or before a key come straight from the repository as lists.
 * Every load blocks the calling thread until its Rx source yields. A failed load logs the error
 * and delivers an empty list, and a failed page load after the first also invalidates the source.
 */
package app.chat

import androidx.paging.ItemKeyedDataSource
import app.analytics.Analytics
import app.mapping.ChannelMappers
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole
import io.reactivex.schedulers.Schedulers

class ChatMemberDataSource(
        private val chatId: String,
        private val userChannelId: String,
        private val chatRepo: ChatRepository,
        private val chatRoleFilter: ChatRole
) : ItemKeyedDataSource<String, ChatMember>() {

    /**
     * The paging library passes this cursor back as params.key to loadAfter and loadBefore, so a
     * member without a cursor fails here instead of producing a key.
     */
    override fun getKey(item: ChatMember): String = item.cursor
            ?: throw IllegalArgumentException("cursor is null")

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<ChatMember>) {
        try {
            // blockingFirst uses only the first emission, so later emissions of this stream never
            // reach the list.
            val membersConn = chatRepo.observeMembers(chatId, userChannelId, chatRoleFilter)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .blockingFirst()

            // A null at membersConn, channels or edges gives an empty first page, while a null
            // edge inside the list still becomes a ChatMember built from null fields.
            callback.onResult(membersConn?.channels?.edges?.map {
                ChatMember(ChatRole.parse(it?.status), it?.cursor, chatId, ChannelMappers.dtoMapper(it?.node?.channel))
            } ?: emptyList())

        } catch (e: java.lang.Exception) {
            Analytics.logError("loadChatMembers", e.message)
            callback.onResult(emptyList())
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<ChatMember>) {
        try {
            callback.onResult(chatRepo.loadMembersAfter(chatId, params.key, params.requestedLoadSize, chatRoleFilter, userChannelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingGet())

        } catch (e: java.lang.Exception) {
            Analytics.logError("loadChatMembersAfter", e.message)
            // Invalidating makes the paging library ask the factory for a new source, while the
            // empty result ends this load.
            invalidate()
            callback.onResult(emptyList())
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<ChatMember>) {
        try {
            callback.onResult(chatRepo.loadMembersBefore(chatId, params.key, params.requestedLoadSize, chatRoleFilter, userChannelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingGet())

        } catch (e: java.lang.Exception) {
            Analytics.logError("loadChatMembersBefore", e.message)
            invalidate()
            callback.onResult(emptyList())
        }

    }

}
