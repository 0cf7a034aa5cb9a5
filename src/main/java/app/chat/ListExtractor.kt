/*
 * Returns a users response's channels as a list, or an empty list when data or channels is null.
 */
package app.chat

import app.chat2.UsersQuery
import com.apollographql.apollo3.api.ApolloResponse

object ListExtractor : (ApolloResponse<*>) -> List<*> {
    override fun invoke(it: ApolloResponse<*>): List<*> {
        return (it.data as UsersQuery.Data?)?.channels?.toList() ?: listOf<Any>()
    }

}
