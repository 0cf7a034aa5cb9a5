/*
 * Claims only service methods that return Call<Result<T>>. For anything else it returns null, so
 * Retrofit tries other factories. It hands ResultCallAdapter the inner T as the body type to
 * convert.
 */
package app.retrofit.result

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResultCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            return null
        }
        val responseType = getParameterUpperBound(
            0,
            returnType
        )
        if (getRawType(responseType) != Result::class.java) {
            return null
        }
        if (responseType !is ParameterizedType) {
            // A raw Result with no type argument gets Void as the body type.
            return ResultCallAdapter(type = Void::class.java)
        }
        val resultType = getParameterUpperBound(
            0,
            responseType
        )
        return ResultCallAdapter(type = resultType)
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun create(): ResultCallAdapterFactory {
            return ResultCallAdapterFactory()
        }
    }
}
