package app.base2

import android.content.Context
import com.evnelor.android.R
import com.evnelor.core.model.ServerException
import com.google.gson.JsonParser
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
 * Turns a failed API response into the message to show: the "error" or "message" text of its
 * JSON body when there is one, else the given fallback, else the HTTP status.
 */
object ErrorMessages {

    private var appContext: Context? = null

    /**
     * App hands over its context at start; from then on a network failure without a fallback
     * reads as the app's network error text.
     */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The error body's text, read without using it up: the message is read from it afterwards. */
    @JvmStatic
    fun readErrorBody(response: Response<*>): String? =
        runCatching { response.errorBody()?.source()?.peek()?.readUtf8() }.getOrNull()

    @JvmStatic
    @JvmOverloads
    fun getErrorMessageFromResponse(response: Response<*>, fallback: String? = null): String {
        val body = readErrorBody(response)
        val fromBody = runCatching {
            val json = JsonParser.parseString(body).asJsonObject
            (json.get("error") ?: json.get("message"))?.takeIf { it.isJsonPrimitive }?.asString
        }.getOrNull()
        return fromBody ?: fallback ?: "HTTP ${response.code()} ${response.message()}"
    }

    /**
     * The message to show for a failure: the server's text for an HTTP error or a refusal read
     * into ServerException.Unprocessable, else the fallback, else the throwable's own message.
     */
    @JvmStatic
    @JvmOverloads
    fun getErrorMessage(throwable: Throwable, fallback: String? = null): String {
        val response = (throwable as? HttpException)?.response()
        if (response != null) {
            return getErrorMessageFromResponse(response, fallback)
        }
        (throwable as? ServerException.Unprocessable)?.msg?.let { return it }
        val networkError = if (throwable is IOException) appContext?.getString(R.string.network_error) else null
        return fallback ?: networkError ?: throwable.message ?: throwable.toString()
    }

    /**
     * The throwable's own text, for logs: its message, else its class name.
     */
    @JvmStatic
    fun getErrorText(throwable: Throwable): String = throwable.message ?: throwable.javaClass.name
}
