/*
 * Builds the network API clients, each through RetrofitFactory.buildService with its service
 * interface. Some pass ResultCallAdapterFactory, a different base URL or a custom OkHttp client.
 * Every call builds a new instance. MemoryCookieJar is attached only to the TelegramAddAuthApi
 * client, so cookies from its responses go back on later requests to the same host in that
 * instance.
 */
package di.modules

import app.editor.api.CommunityService
import app.retrofit.result.ResultCallAdapterFactory
import com.evnelor.core.service.AuthApi
import com.evnelor.core.service.ChannelApi
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.MusicApi
import com.evnelor.core.service.SmartFeedApi
import com.evnelor.core.service.StoriesApi
import com.evnelor.core.service.TelegramAddAuthApi
import com.evnelor.core.service.TelegramAuthApi
import com.evnelor.core.service.TorusApi
import com.evnelor.core.service.UrlProvider
import com.evnelor.core.service.UserApi
import app.resources2.ApiClientFactory
import app.resources2.RetrofitFactory
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class ApiModule {

    fun provideAuthApi(): AuthApi {
        return RetrofitFactory.buildService(AuthApi::class.java)
    }

    /**
     * The Channel, Music, SmartFeed and User APIs pass ResultCallAdapterFactory; the others use
     * whatever buildService does without it.
     */
    fun provideChannelApi(): ChannelApi {
        return RetrofitFactory.buildService(
            ChannelApi::class.java,
            ResultCallAdapterFactory.create()
        )
    }

    fun provideCommonApi(): CommunityService {
        return RetrofitFactory.buildService(CommunityService::class.java)
    }

    fun provideCoubApi(): CoubApi {
        return RetrofitFactory.buildService(CoubApi::class.java)
    }

    fun provideMusicApi(): MusicApi {
        return RetrofitFactory.buildService(
            MusicApi::class.java,
            ResultCallAdapterFactory.create()
        )
    }

    fun provideSmartFeedApi(): SmartFeedApi {
        return RetrofitFactory.buildService(
            serviceClass = SmartFeedApi::class.java,
            callAdapterFactory = ResultCallAdapterFactory.create(),
            baseApiUrl = UrlProvider.SERVER ?: "https://gateway.example"
        )
    }

    fun provideStoriesApi(): StoriesApi {
        return RetrofitFactory.buildService(StoriesApi::class.java)
    }

    /**
     * A new jar is made on each call, so two TelegramAddAuthApi instances never share cookies.
     */
    fun provideTelegramAddAuthApi(): TelegramAddAuthApi {
        return RetrofitFactory.buildService(
            serviceClass = TelegramAddAuthApi::class.java,
            okHttpClient = ApiClientFactory.buildClient(
                cookieJar = MemoryCookieJar()
            ),
            baseApiUrl = UrlProvider.COUB_COM
        )
    }

    /**
     * Uses the same base URL as TelegramAddAuthApi but has no cookie jar, so cookies that client
     * saved are not sent here.
     */
    fun provideTelegramAuthApi(): TelegramAuthApi {
        return RetrofitFactory.buildService(
            TelegramAuthApi::class.java,
            baseApiUrl = UrlProvider.COUB_COM
        )
    }

    fun provideTorusApi(): TorusApi {
        return RetrofitFactory.buildService(TorusApi::class.java)
    }

    fun provideUserApi(): UserApi {
        return RetrofitFactory.buildService(UserApi::class.java, ResultCallAdapterFactory.create())
    }

    // Keeps cookies in memory only, keyed by the URL's domain.
    class MemoryCookieJar : CookieJar {

        /**
         * Keyed by the exact url.host, so "a.x.com" and "x.com" keep separate lists. The contents
         * exist only in this object.
         */
        val cookies: MutableMap<String?, List<Cookie>> = mutableMapOf()

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return cookies[url.host].orEmpty()
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Merges: a cookie with the same name, domain and path replaces the one saved
            // earlier under the same key; other saved cookies are kept.
            val kept = this.cookies[url.host].orEmpty().filterNot { old ->
                cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path }
            }
            // Kept cookies come first, then the new ones. For example, saved [a=1, b=2] plus a
            // response with [a=3] at the same domain and path gives [b=2, a=3].
            this.cookies[url.host] = kept + cookies
        }
    }
}
