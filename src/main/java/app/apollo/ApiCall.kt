package app.apollo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import p7.r
import p7.w_2

class ApiCall(
    @JvmField
    val apolloClient: ApolloClient,
    @JvmField
    val operation: w_2,
) {

    /**
     * single() throws if the flow emits no value or more than one, so this suits only operations
     * that yield exactly one response.
     */
    suspend fun awaitSingle() : Any? {
        return toFlow().single()
    }

    var requestContext: q7.f_2? = null
    var variables: List<*>? = null
    var executionContext: r = r.b
    var skipCache: Boolean? = null
    var fetchFromNetwork: Boolean? = null
    var optimistic: Boolean? = null

    // Builds a request from this call's options and hands it to the client
    fun toFlow() : Flow<*> {
        return apolloClient.a(p7.f_2.a_2(operation)
                .d(executionContext)
                .m(requestContext)
                .l(variables)
                .n(skipCache)
                .o(fetchFromNetwork)
                .c(optimistic)
                .b())
    }
}
