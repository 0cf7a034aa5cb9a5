package app.chat

import app.chat2.MembersAfterQuery
import mapping.fromDto
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole

/**
 * Every mapped member gets the chatId given at construction.
 */
class ChatMemberMapper(
    private val chatId: String
) : (MembersAfterQuery.Edge) -> ChatMember {
    override fun invoke(it: MembersAfterQuery.Edge): ChatMember {
        // Role comes from status; a null cursor passes null to fromDto.
        return ChatMember(
            role = ChatRole.parse(it.status),
            user = it.node,
            chatId = chatId,
            channel = fromDto(it.cursor?.channel)
        )
    }

}
