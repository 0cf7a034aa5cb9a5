/*
 * Converts one edge of a members page into a ChatMember; the edge cursor is copied as it stands,
 * and each result carries the chat id fixed at construction, so one mapper instance serves a
 * single chat.
 */
package app.chat

import app.chat2.MembersAfterQuery
import app.mapping.ChannelMappers.fromDto
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole

class ChatMemberMapper(
    private val chatId: String
) : (MembersAfterQuery.Edge) -> ChatMember {
    override fun invoke(it: MembersAfterQuery.Edge): ChatMember {
        // Role comes from status; a null node passes null to fromDto.
        return ChatMember(
            chatRole = ChatRole.parse(it.status),
            cursor = it.cursor,
            chatId = chatId,
            channel = fromDto(it.node?.channel)
        )
    }

}
