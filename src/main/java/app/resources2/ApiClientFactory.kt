package app.resources2

import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the HTTP clients of the REST and GraphQL services: an optional interceptor (for example
 * the auth headers) and an optional cookie jar.
 */
object ApiClientFactory {

    @JvmStatic
    @JvmOverloads
    fun buildClient(interceptor: Interceptor? = null, cookieJar: CookieJar? = null): OkHttpClient =
        OkHttpClient.Builder()
            .apply {
                interceptor?.let { addInterceptor(it) }
                cookieJar?.let { cookieJar(it) }
            }
            .build()

    @JvmStatic
    fun createClient(): OkHttpClient = buildClient()
}
