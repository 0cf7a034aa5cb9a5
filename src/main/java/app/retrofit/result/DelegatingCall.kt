/*
 * Wraps a Retrofit Call by delegating to proxy; clone and enqueue are final and route into the
 * abstract cloneCall and doEnqueue, and other members except execute go straight to proxy.
 */
package app.retrofit.result

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class DelegatingCall(
    val proxy: Call<Any>
) : Call<Any> by proxy {

    abstract fun cloneCall(): Call<Any>
    abstract fun doEnqueue(callback: Callback<Any>)

    final override fun clone(): Call<Any> {
        return cloneCall()
    }

    final override fun enqueue(callback: Callback<Any>) {
        doEnqueue(callback = callback)
    }

    // Only asynchronous use through enqueue is supported
    override fun execute(): Response<Any> {
        throw NotImplementedError()
    }
}
