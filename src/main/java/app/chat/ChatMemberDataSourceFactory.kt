/*
 * Gives the paging library a new ChatMemberDataSource with the same chat, user channel, repository
 * and role filter each time it asks, which includes after an earlier source invalidates itself.
 */
package app.chat

import androidx.paging.DataSource
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole

class ChatMemberDataSourceFactory(
        private val chatId: String,
        private val userChannelId: String,
        private val chatRepo: ChatRepository,
        private val chatRoleFilter: ChatRole
) : DataSource.Factory<String, ChatMember>() {
    override fun create(): DataSource<String, ChatMember> = ChatMemberDataSource(chatId, userChannelId, chatRepo, chatRoleFilter)

}
