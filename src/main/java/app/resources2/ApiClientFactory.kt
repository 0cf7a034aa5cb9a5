package app.resources2

import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.UrlProvider
import okhttp3.CookieJar
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the HTTP clients of the REST and GraphQL services: an interceptor (by default the one that
 * signs requests to the app's back end with the user's API token; null for none, as for services
 * that send the token themselves) and an optional cookie jar.
 */
object ApiClientFactory {

    /** Adds the signed-in user's X-Auth-Token to requests for the API host only. */
    private val authInterceptor = Interceptor { chain ->
        val request = chain.request()
        val token = SessionManager.apiToken
        if (token.isNullOrEmpty() || request.url.host != UrlProvider.API_URL.toHttpUrl().host) {
            chain.proceed(request)
        } else {
            chain.proceed(request.newBuilder().header("X-Auth-Token", token).build())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun buildClient(interceptor: Interceptor? = authInterceptor, cookieJar: CookieJar? = null): OkHttpClient =
        OkHttpClient.Builder()
            .apply {
                interceptor?.let { addInterceptor(it) }
                cookieJar?.let { cookieJar(it) }
            }
            .build()

    @JvmStatic
    fun createClient(): OkHttpClient = buildClient()
}
