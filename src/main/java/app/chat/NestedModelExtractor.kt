/*
 * Extracts the nested message from a delete-message response; any missing level yields null.
 */
package app.chat

import app.chat2.DeleteMessageMutation
import com.apollographql.apollo3.api.ApolloResponse

object NestedModelExtractor {

    val NestedModelExtractor = {it: ApolloResponse<DeleteMessageMutation.Data> ->
        it.data?.deleteMessage?.message?.message
    }
}
