package app.network

import auth.AuthInterceptor
import ep.s_2
import http.Header
import okhttp3.Headers
import o7.b_2
import retry.RetryInterceptor

fun b_2.a_2.addClientInterceptors(okHttpClient: s_2) = apply {
    i(AuthInterceptor(okHttpClient))
    k(RetryInterceptor(okHttpClient))
}

/**
 * Headers.Builder.add appends rather than replaces, so repeated header names are all kept.
 */
fun List<Header>.toHeaders(): Headers {
    val builder = Headers.Builder()
    forEach {
        builder.add(it.name, it.value)
    }
    return builder.build()
}
