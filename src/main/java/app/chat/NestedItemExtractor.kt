/*
 * Extracts the nested chat from a join-chat response; any missing level yields null.
 */
package app.chat

import app.chat2.JoinChatMutation
import com.apollographql.apollo3.api.ApolloResponse

object NestedItemExtractor {

    val NestedItemExtractor = {it: ApolloResponse<JoinChatMutation.Data> ->
        it.data?.joinChat?.chat?.chat
    }
}
