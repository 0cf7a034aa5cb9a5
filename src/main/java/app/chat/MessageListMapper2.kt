package app.chat

import app.chat2.UnreadChatsQuery
import com.evnelor.messenger.viewObjects.ChatViewObject
import p7.Response

object MessageListMapper2 {

    /**
     * Missing data or edges gives an empty list. A null edge still produces an item.
     */
    val MessageListMapper2 = {it: Response<UnreadChatsQuery.Data?> ->
        it.data?.chats?.edges
            ?.map{ ChatViewObject.fromEdge(it?.node?.chat, it?.cursor)}
            .orEmpty()
    }
}
