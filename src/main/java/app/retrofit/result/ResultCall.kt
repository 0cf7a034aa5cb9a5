/*
 * Turns every outcome of the proxied call into a successful Response holding a Result. A 2xx body
 * becomes Result.success, an HTTP error becomes a ServerException failure picked by status code,
 * and a transport error is wrapped unchanged. ResultCallback reports each outcome with the
 * ResultCall itself as the call.
 */
package app.retrofit.result

import android.os.Handler
import android.os.Looper
import com.evnelor.core.model.ServerException
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
class ResultCall(
    proxy: Call<Any>
) : DelegatingCall(proxy = proxy) {

    override fun cloneCall(): Call<Any> {
        // The proxy is cloned too, so the copy wraps a fresh request instead of the one already
        // enqueued.
        return ResultCall(proxy = proxy.clone())
    }

    override fun doEnqueue(callback: Callback<Any>) {
        // A suspend caller takes a Result that comes before it has suspended as the unboxed value
        // (KT-53559), so the answer waits for the enqueuing thread's looper when it has one.
        val handler = Looper.myLooper()?.let(::Handler)
        proxy.enqueue(
            ResultCallback(
                proxy = this,
                callback = if (handler == null) callback else object : Callback<Any> by callback {
                    // Only onResponse is posted to the looper; onFailure passes straight through,
                    // and ResultCallback never calls it.
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        handler.post { callback.onResponse(call, response) }
                    }
                }
            )
        )
    }

    private class ResultCallback(
        private val proxy: ResultCall,
        private val callback: Callback<Any>
    ) : Callback<Any> {

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            val result = if (response.isSuccessful) {
                // body() may be null, for example on a 204, and the success then holds null.
                Result.success(response.body())
            } else {
                Result.failure(exception = response.toOperationFailure())
            }
            callback.onResponse(
                proxy,
                Response.success(result)
            )
        }

        /**
         * Network or conversion errors also arrive as a successful Response, so the caller sees
         * them only as Result.failure.
         */
        override fun onFailure(call: Call<Any>, error: Throwable) {
            callback.onResponse(
                proxy,
                Response.success(Result.failure<Any?>(error))
            )
        }

        private val gson = Gson()

        private fun Response<Any>.toOperationFailure(): ServerException {
            // A failed body read or parse ends in getOrElse as Unknown; the inline return in the
            // 400 and 422 branches leaves toOperationFailure with Unknown when there is no error
            // body.
            return runCatching {
                when (code()) {
                    400 -> {
                        val json = errorBody()?.string()
                            ?: return ServerException.Unknown
                        gson.fromJson(json, ServerException.BadRequest::class.java)
                    }
                    401 -> {
                        ServerException.Unauthorized
                    }
                    404 -> {
                        ServerException.NotFound
                    }
                    409 -> {
                        ServerException.Conflict
                    }
                    422 -> {
                        val json = errorBody()?.string()
                            ?: return ServerException.Unknown
                        gson.fromJson(json, ServerException.Unprocessable::class.java)
                    }
                    500 -> {
                        ServerException.InternalServerError
                    }
                    503 -> {
                        ServerException.ServiceUnavailable
                    }
                    else -> {
                        // Any other status, such as 403 or 502, maps to Unknown.
                        ServerException.Unknown
                    }
                }
            }.getOrElse {
                ServerException.Unknown
            }
        }
    }
}
