/*
 * Turns an unread-chats response into ChatViewObjects, one per edge, from each edge's chat node
 * and cursor.
 */
package app.chat

import app.chat2.UnreadChatsQuery
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.apollographql.apollo3.api.ApolloResponse

object MessageListMapper2 {

    /**
     * Missing data or edges yields an empty list; a null edge passes nulls to fromNode.
     */
    val MessageListMapper2 = {it: ApolloResponse<UnreadChatsQuery.Data> ->
        it.data?.chats?.edges
            ?.map{ ChatViewObject.fromNode(it?.node?.chat, it?.cursor)}
            .orEmpty()
    }
}
