/*
 * Extracts the nested chat from a toggle-mute response; any missing level yields null.
 */
package app.chat

import app.chat2.ToggleChatMuteMutation
import com.apollographql.apollo3.api.ApolloResponse

object NestedMessageExtractor {

    val NestedMessageExtractor = {it: ApolloResponse<ToggleChatMuteMutation.Data> ->
        it.data?.toggleChatMute?.chat?.chat
    }
}
