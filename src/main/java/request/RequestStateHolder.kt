package request

import app.request.AsyncRequest
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * The state of one kind of request of a view model (BaseViewModel.resultConsumer): the latest
 * Loading, Success or Error, kept for whoever observes it.
 */
open class RequestStateHolder {
    val results: BehaviorRelay<AsyncRequest.Result2> = BehaviorRelay.create()

    /** The results as Loading, Success or Error. */
    val status: Observable<Request.Status>
        get() = results.map {
            when (it) {
                is AsyncRequest.Result2.Loading -> Request.Status.LOADING
                is AsyncRequest.Result2.Success<*> -> Request.Status.SUCCESS
                is AsyncRequest.Result2.Error -> Request.Status.ERROR
            }
        }

    /** The errors requests ended with. */
    val navigation: Observable<Throwable>
        get() = results.ofType(AsyncRequest.Result2.Error::class.java).map { it.error }
}
