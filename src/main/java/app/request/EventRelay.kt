package app.request

import io.reactivex.Observable
import request.RequestStateHolder

/**
 * A request holder that also offers its outcome as separate streams: the values requests
 * succeeded with, the errors they failed with, and their states.
 */
class EventRelay : RequestStateHolder() {

    fun successes(): Observable<Any> =
        results.ofType(AsyncRequest.Result2.Success::class.java).map { it.data ?: Unit }

    fun errors(): Observable<Throwable> =
        results.ofType(AsyncRequest.Result2.Error::class.java).map { it.error }

    fun stateChanges(): Observable<RequestState> = results.map {
        when (it) {
            is AsyncRequest.Result2.Loading -> RequestState.LOADING
            is AsyncRequest.Result2.Success<*> -> RequestState.SUCCESS
            is AsyncRequest.Result2.Error -> RequestState.ERROR
        }
    }
}
