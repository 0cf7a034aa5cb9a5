/*
 * Builds Retrofit service proxies for an API interface. createService uses every default: an
 * RxJava2 call adapter, the client from ApiClientFactory and the API base URL. buildService lets
 * callers override any of these, and @JvmOverloads gives Java callers the shorter signatures.
 */
package app.resources2

import com.evnelor.core.service.UrlProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitFactory {

    @JvmStatic
    fun <T> createService(serviceClass: Class<T>): T = buildService(serviceClass)

    @JvmStatic
    @JvmOverloads
    fun <T> buildService(
        serviceClass: Class<T>,
        callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
        okHttpClient: OkHttpClient = ApiClientFactory.buildClient(),
        baseApiUrl: String = UrlProvider.API_URL,
    ): T {
        return Retrofit.Builder()
            .baseUrl(baseApiUrl)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(okHttpClient)
            .build()
            .create(serviceClass)
    }
}
