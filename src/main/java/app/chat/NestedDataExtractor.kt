/*
 * Provides a lambda returning the current-user response's data, or null when absent.
 */
package app.chat

import app.chat2.CurrentUserQuery
import com.apollographql.apollo3.api.ApolloResponse

object NestedDataExtractor {

    val NestedDataExtractor = {it: ApolloResponse<CurrentUserQuery.Data> ->
        it.data
    }
}
