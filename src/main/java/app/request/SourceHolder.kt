package app.request

import io.reactivex.Observable
import request.RequestStateHolder

/**
 * The state of a request whose successful result is a T: every result (updates) and the data of
 * the successful ones (data().observe()).
 */
class SourceHolder<T : Any> : RequestStateHolder() {

    fun updates(): Observable<AsyncRequest.Result2> = results

    fun data(): Data<T> = Data(results)

    class Data<T : Any>(private val results: Observable<AsyncRequest.Result2>) {
        @Suppress("UNCHECKED_CAST")
        fun observe(): Observable<T> =
            results.ofType(AsyncRequest.Result2.Success::class.java).map { it.data as T }
    }
}
