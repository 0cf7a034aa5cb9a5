/*
 * Gives Retrofit type as the body type to convert and wraps each call in a ResultCall.
 */
package app.retrofit.result

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter(
    private val type: Type
) : CallAdapter<Any, Call<Any>> {

    override fun responseType(): Type {
        return type
    }

    override fun adapt(call: Call<Any>): Call<Any> {
        return ResultCall(proxy = call)
    }
}
