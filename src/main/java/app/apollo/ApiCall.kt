/*
 * Wraps one GraphQL operation and its ApolloClient. Request options live in mutable properties
 * that toFlow reads on every call, so they must be set before the flow is built. awaitSingle is
 * the shortcut for a single response.
 */
package app.apollo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpMethod

class ApiCall(
    @JvmField
    val apolloClient: ApolloClient,
    @JvmField
    val operation: Operation<*>,
) {

    /**
     * single throws if the flow ends without emitting anything or emits more than one item.
     */
    suspend fun awaitSingle() : Any? {
        return toFlow().single()
    }

    /**
     * requestContext feeds httpMethod and variables feeds httpHeaders; the three Booleans below
     * map in order to sendApqExtensions, sendDocument and enableAutoPersistedQueries.
     */
    var requestContext: HttpMethod? = null
    var variables: List<HttpHeader>? = null
    var executionContext: ExecutionContext = ExecutionContext.Empty
    var skipCache: Boolean? = null
    var fetchFromNetwork: Boolean? = null
    var optimistic: Boolean? = null

    // Builds a request from this call's options and hands it to the client
    fun toFlow() : Flow<*> {
        return apolloClient.executeAsFlow(ApolloRequest.Builder(operation)
                .executionContext(executionContext)
                .httpMethod(requestContext)
                .httpHeaders(variables)
                .sendApqExtensions(skipCache)
                .sendDocument(fetchFromNetwork)
                .enableAutoPersistedQueries(optimistic)
                .build())
    }
}
