/*
 * Provides a lambda returning a leave-chat response's data, or null when absent.
 */
package app.chat

import app.chat2.LeaveChatMutation
import com.apollographql.apollo3.api.ApolloResponse

object ResponseExtractor2 {

    val ResponseExtractor2 = {it: ApolloResponse<LeaveChatMutation.Data> ->
        it.data
    }
}
