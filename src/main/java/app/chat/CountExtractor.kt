/*
 * Reads the unread-chat total; any null along the chain gives 0, another data type throws.
 */
package app.chat

import app.chat2.ChatCountQuery
import com.apollographql.apollo3.api.ApolloResponse

object CountExtractor : (ApolloResponse<*>) -> Int {
    override fun invoke(it: ApolloResponse<*>): Int {
        return (it.data as ChatCountQuery.Data?)?.unreadChats?.totalCount ?: 0
    }

}
