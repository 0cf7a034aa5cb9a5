/*
 * Helpers that wire OkHttp-based auth and retry interceptors into Apollo and convert Header lists
 * to OkHttp Headers.
 */
package app.network

import auth.AuthInterceptor
import okhttp3.OkHttpClient
import http.Header
import okhttp3.Headers
import com.apollographql.apollo3.ApolloClient
import retry.RetryInterceptor

fun ApolloClient.a_2.addClientInterceptors(okHttpClient: OkHttpClient) = apply {
    i(AuthInterceptor(okHttpClient))
    k(RetryInterceptor(okHttpClient))
}

fun List<Header>.toHeaders(): Headers {
    // add keeps duplicate names as separate entries, in list order.
    val builder = Headers.Builder()
    forEach {
        builder.add(it.name, it.value)
    }
    return builder.build()
}
